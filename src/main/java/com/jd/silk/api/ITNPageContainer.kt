/*
 * Declares a page-level container that exchanges named messages with the JS side. publishMessage
 * sends events. subscribe registers an IMessageCallback and returns a SubscriptionInfo, which
 * unsubscribe later takes back. It also fires page show and hide lifecycle events, broadcasts JS
 * method calls and creates card containers from a config. Optional members have default bodies
 * that do nothing or return null or false.
 */
package com.jd.silk.api

import com.jd.taronative.api.TNContainerConfig
import com.jd.taronative.api.interfaces.LoadCallback
import com.jd.taronative.api.interfaces.templatefetcher.TNLoadInfo

interface ITNPageContainer{

  enum class LifecycleEvent (){
    PAGE_ON_SHOW , PAGE_ON_HIDE
  }

  /**
   * As a data class, two instances are equal only when both the event name and the subscription id
   * match.
   */
  data class SubscriptionInfo(
    val eventName: String,
    val subscriptionId: Long
  )

  data class Message(
    val eventName: String,
    val body: Any? = null
  )

  interface IMessageCallback {
    fun onMessage(message: Message)
  }

  /**
   * 发布消息，可以从TNJS 监听到
   */
  fun publishMessage(eventName: String, body: Any?)
  /**
   * 触发生命周期事件
   */
  fun triggerLifecycle(event: ITNPageContainer.LifecycleEvent)
  /**
   * 从TNJS执行一个方法
   */
  fun broadcastJSMethod(methodName: String, vararg params: Any?)
  /**
   * 订阅消息
   */
  fun subscribe(eventName: String, callback: IMessageCallback):SubscriptionInfo?

  /**
   * 取消订阅
   */
  fun unsubscribe(info: SubscriptionInfo)


  /**
   * The result is nullable, so callers must handle the case where no card container is created.
   */
  fun createCardContainer(config: TNContainerConfig):ITNCardContainer?

  /**
   * 重置弹窗上下文
   */
  fun reset() {}
  /**
   * 获取模板版本号
   */
  fun getVersion(): String? { return  null }
  /**
   * 获取模板 ID
   */
  fun getTemplateId(): String? { return  null }

  /**
   * 重置弹窗数据
   */
  fun reloadPage(loadInfo: TNLoadInfo, callback: LoadCallback? = null) {}

  // 降级兼容
  @Deprecated(
    "The callback method is not supported from JS, please choose an " +
      "alternative unified method."
  )
  fun callback(callback: LoadCallback) {}

  /**
   * Returns false unless overridden, whereas card containers must implement their own template
   * check.
   */
  fun checkTemplateMatch(templateId: String): Boolean {
          return false;
  }

  /**
   * 执行容器中 JS 中的方法
   * @param methodName 方法名
   * @param jsCallback 执行完成后回调方法
   * @param timeout 曝光统计最短间隔(毫秒)
   * @param params 方法入参
   */
  fun executeJSMethod(methodName: String, jsCallback: ITNExecuteJSResult, timeout: Int = 30, interval: Int = 30, vararg params: Any?) {}

}
