/*
 * Wraps one engine page, held as a long handle from TNPageEngine, together with a call dispatcher
 * and three task queues attached by the static factory. Public page operations such as reset,
 * broadcast, subscribe, publish and lifecycle pass the handle to TNPageEngine. Once the page is
 * gone they return false, -1 or nothing. The dispatchOn* methods post a task pointer to the
 * render, element or main queue, and TNPageEngine.runTask runs it on that queue's thread.
 * Destruction sets an atomic flag, drops the dispatcher and releases the handle. isDestroy checks
 * both the flag and the handle, and every entry point consults it.
 */
package com.jd.taronative.bridge;

import com.jd.silk.base.queue.TNConcurrentTaskQueue;
import com.jd.silk.base.queue.TNMainThreadQueue;
import com.jd.taronative.api.TNValue;
import com.jd.taronative.api.TaroNative;
import com.jd.taronative.utils.TNLogger;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;

public class TNPageBridge {
    /**
     * Engine page handle; -1 means no page: before createPage returns, after a failed create, or
     * after pageDestroy.
     */
    private long pageHandle = -1L;
    private final AtomicBoolean destroy = new AtomicBoolean(false);

    /**
     * Receiver for page calls; pageDestroy sets it to null so later calls are not forwarded.
     */
    private INativeCall nativeCall;

    //界面更新队列
    private TNConcurrentTaskQueue renderQueue;
    //执行线程队列
    private TNConcurrentTaskQueue elementQueue;
    //执行Android Main队列
    private TNMainThreadQueue mainQueue;

    private void callPageJavaMethod(final String pageId, final String method, final Object... args) throws JSONException {
        if (isDestroy()) return; //page不存在，直接返回
        if (TaroNative.INSTANCE.isDebug()) {
            TNLogger.log("page call,", pageId, method);
        }
        final INativeCall nativeCall = this.nativeCall; //防止destroy之后callPageJavaMethod仍被回调
        // Checking the local copy rather than the field means a pageDestroy on another thread
        // cannot null it between this check and the call.
        if (nativeCall != null) {
            nativeCall.call(pageId, method, args);
        }
    }

    /**
     * 创建Page 底层
     *
     * @param renderTaskQueue    渲染队列
     * @param elementTaskQueue   执行线程队列
     * @param mainTaskQueue      主线程队列
     */
    public static TNPageBridge createPageInstance(final INativeCall nativeCallDispatch, TNConcurrentTaskQueue renderTaskQueue, TNConcurrentTaskQueue elementTaskQueue, TNMainThreadQueue mainTaskQueue) {
        final TNPageBridge bridge = new TNPageBridge();
        // createPage runs before pageHandle is assigned, so a dispatchOn* callback arriving during
        // creation still sees handle -1 and returns before touching the queues, which are attached
        // only afterwards.
        bridge.pageHandle = bridge.createPage();
        // A -1 handle makes the factory return null with no dispatcher or queues attached, so
        // callers must null-check the result.
        if (-1L == bridge.pageHandle) {
            //创建page，返回值异常
            return null;
        }
        bridge.nativeCall = nativeCallDispatch;
        bridge.elementQueue = elementTaskQueue;
        bridge.renderQueue = renderTaskQueue;
        bridge.mainQueue = mainTaskQueue;
        return bridge;
    }

    /**
     * 销毁 page 实例
     */
    public boolean pageDestroy() {
        if (isDestroy()) return false; //page不存在，直接返回
        // The flag is set before the native release so tasks already posted to the queues see the
        // page as dead when they run and skip runTask.
        destroy.compareAndSet(false, true);
        nativeCall = null; //取消 page 和外界交互
        // The old handle is released first and only then replaced by -1; a second pageDestroy
        // returns false at the isDestroy check without calling the engine again.
        final boolean result = destroyPage(this.pageHandle);
        pageHandle = -1L;
        return result;
    }

    /**
     * 页面复位
     */
    public boolean pageReset() {
        if (isDestroy()) return false; //page不存在，直接返回
        return resetPage(this.pageHandle);
    }

    /**
     * 广播消息
     */
    public void pageBroadcast(final String message, JSONArray params) {
        if (isDestroy()) return; //page不存在，直接返回
        // Null params are sent as the empty JSON array "[]", otherwise as the array's JSON text.
        final String broadcastParams = null != params ? params.toString() : "[]";
        broadcastJSMethod(message, this.pageHandle, broadcastParams);
    }

    /**
     * 页面订阅消息
     *
     * @param message 消息名
     * @return 订阅句柄
     */
    public long pageSub(final String message) {
        // Returns -1, the same value used for "no page handle", when the page is gone.
        if (isDestroy()) return -1L; //page不存在，直接返回
        return pageSubscribe(message, this.pageHandle);
    }

    /**
     * 取消订阅
     *
     * @param message        消息名
     * @param subscribeHanle 订阅句柄
     * @return 是否取消成功
     */
    public boolean pageUnSub(final String message, long subscribeHanle) {
        if (isDestroy()) return false; //page不存在，直接返回
        return pageUnsubscribe(message, subscribeHanle, this.pageHandle);
    }

    /**
     * 页面向Page发布消息
     */
    public void pubMsg(final String message, final TNValue params) {
        if (isDestroy()) return; //page不存在，直接返回
        publishMessage(message, params, this.pageHandle);
    }

    /**
     * 宿主触发生命周期
     */
    public void triggerLifecycle(final int event, final TNValue params) {
        if (isDestroy()) return; //page不存在，直接返回
        triggerLifecycleEvent(event, params, this.pageHandle);
    }

    public long getPageHandle() {
        return pageHandle;
    }

    //--------------------------JNI Native Method (engine stand-in: stubs/.../TNPageEngine)--------------------------
    private long createPage() { return TNPageEngine.createPage(this); }

    private boolean destroyPage(final long pageIns) { return TNPageEngine.destroyPage(pageIns); }

    private boolean resetPage(final long pageIns) { return TNPageEngine.resetPage(pageIns); }

    private void broadcastJSMethod(final String message, long pageIns, String data) { TNPageEngine.broadcast(message, pageIns, data); }

    private long pageSubscribe(final String message, long pageIns) { return TNPageEngine.subscribe(message, pageIns); }

    private boolean pageUnsubscribe(final String message, long subscribeHandle, long pageIns) { return TNPageEngine.unsubscribe(message, subscribeHandle, pageIns); }

    private void publishMessage(final String message, final TNValue data, long pageIns) { TNPageEngine.publish(message, data, pageIns); }

    private void triggerLifecycleEvent(final int event, final TNValue data, final long pageIns) { TNPageEngine.triggerLifecycle(event, data, pageIns); }

    /**
     * 执行任务
     *
     * @param ptr
     * @return 是否执行成功
     */
    private static boolean runTask(final long ptr) { return TNPageEngine.runTask(ptr); }

    //--------------------------JNI Callback--------------------------

    /**
     * 在渲染线程执行任务
     *
     * @param tn_block
     */
    private void dispatchOnRenderThread(final long tn_block) {
        // Liveness is checked here and again inside the posted task, because pageDestroy may run
        // between posting and execution; a task queued before destroy then does nothing.
        if (isDestroy()) {
            return;
        }
        //分发线程
        renderQueue.postTask(new Runnable() {
            @Override
            public void run() {
                if (isDestroy()) {
                    return;
                }
                TNPageBridge.this.runTask(tn_block);
            }
        });
    }

    /**
     * 主线程执行任务
     *
     * @param tn_block
     */
    private void dispatchOnMainThread(final long tn_block) {
        // Same two-step check as the render path, with the second check done by runIfAlive on the
        // main queue.
        if (isDestroy()) {
            return;
        }
        //分发线程
        mainQueue.postTask(() -> runIfAlive(tn_block));
    }

    /**
     * 分发到执行线程处理
     *
     * @param tn_block
     */
    private void dispatchOnElementThread(final long tn_block) {
        if (isDestroy()) {
            return;
        }
        //分发线程
        elementQueue.postTask(new Runnable() {
            @Override
            public void run() {
                if (isDestroy()) {
                    return;
                }
                TNPageBridge.this.runTask(tn_block);
            }
        });
    }

    //---------------------------------------------- inner method --------------------------------------------------
    private boolean isDestroy() {
        // True when the flag is set or no handle exists, which covers both the window before
        // createPage returns and the time after pageDestroy.
        return destroy.get() || -1 == this.pageHandle;
    }

    /**
     * Executes task while engine alive
     *
     * @param task_ptr ptr value
     */
    private void runIfAlive(final long task_ptr) {
        if (isDestroy()) {
            return;
        }
        runTask(task_ptr);
    }
}
