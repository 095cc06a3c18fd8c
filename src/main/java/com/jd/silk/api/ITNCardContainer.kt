/*
 * Declares the contract for a card container that is sized, loaded with data, refreshed and
 * destroyed, exposing its root view and finding child views by reference id. Lifecycle, JS-call
 * and debug hooks have empty default bodies, so implementers override only what they support.
 * Loading should go through the data-wrapper overload, since both string overloads are deprecated.
 */
package com.jd.silk.api

import android.view.View
import com.jd.taronative.api.TNMutableConfig
import com.jd.taronative.api.interfaces.LoadCallback
import org.json.JSONException
import org.json.JSONObject

interface ITNCardContainer {

  /**
   * 暂停容器生命周期的接口
   */
  fun pause() {}

  /**
   * 恢复容器生命周期的接口
   */
  fun resume() {}

  /**
   * 是否新原生架构
   */
  fun isNewArch(): Boolean {
    // Defaults to false unless an implementer overrides it.
    return false;
  }

  fun getRootView():View

  fun setContainerWidth(value: Float)

  fun setContainerHeight(value: Float)

  fun setBaseSize(value: Float)

  fun destroy()

  fun refresh()

  fun refreshWithoutBuild()

  @Deprecated("use loadData(data: TNDataWrapper, callback: LoadCallback?) instead.")
  fun loadData(data: String?)

  @Deprecated("use loadData(data: TNDataWrapper, callback: LoadCallback?) instead.")
  fun loadData(data: String?, callback: LoadCallback?)

  fun loadData(data: TNDataWrapper, callback: LoadCallback?);

  fun checkTemplateMatch(templateId: String): Boolean

  fun findViewByRefId(nodeId: Any): View?;

  fun setMutableConfig(config: TNMutableConfig?);

  /**
   * 执行容器中 JS 中的方法
   * @param methodName 方法名
   * @param jsCallback 执行完成后回调方法
   * @param timeout 曝光统计最短间隔(毫秒)
   * @param params 方法入参
   */
  fun executeJSMethod(methodName: String, jsCallback: ITNExecuteJSResult, timeout: Int = 30, interval: Int = 30, vararg params: Any?) {}

  /**
   * The default body does nothing and throws nothing; the annotation only declares JSONException
   * to Java callers.
   */
  @Throws(JSONException::class)
  fun setLiveAssetsContent(payLoad: JSONObject){}

  fun setDebugData(data: JSONObject?) {}


}
