package W6

import android.os.Looper
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import com.jd.silk.base.attribute.BaseViewProperty
import com.jd.silk.base.manager.TNCustomViewManager
import com.jd.silk.base.manager.TNViewManager
import com.jd.silk.base.manager.TNViewManagerRegistry
import com.jd.silk.uimanager.`UIViewOperationQueue$UIOperation`
import com.jd.silk.view.image.TNImage
import com.jd.taronative.R
import com.jd.silk.view.list.TNRecyclerView
import com.jd.silk.view.viewpager.TNViewPager
import com.jd.taronative.base.TNContext
import com.jd.taronative.utils.ErrorReporter
import com.jd.taronative.utils.TNLogger
import org.json.JSONArray
import org.json.JSONObject
import uidispatch.UiQueueType
import uidispatch.UiTaskQueue
import java.util.concurrent.ArrayBlockingQueue

/**
 * The view side of a new-architecture card. The engine (on its element thread) records view
 * operations — create, update, children, layout, commands — and commits them as a batch. Until
 * the first frame is shown, batches go to the card's "before first frame" queue, which
 * getRootView runs on the main thread; afterwards they go through the shared UI task queue.
 * Operations run on the main thread against the Silk view managers.
 */
class UIManager(private val tnCtx: TNContext, private val commandsBeforeBDC: ArrayBlockingQueue<Runnable>) {

    /**
     * The card's views by node id, their managers, ref tags and image views.
     */
    class Registry {
        val views = SparseArray<View>()
        val handlers = SparseArray<TNViewManager<View, BaseViewProperty<*, *, *>>>()
        val imageViews = SparseArray<View>()
        val tagToId = HashMap<Any, Int>()

        @Volatile
        var rootId = -1

        val tagToNodeId: HashMap<Any, Int>
            get() = tagToId
        val nodeViews: SparseArray<View>
            get() = views

        fun viewAt(id: Int): View = views.get(id)

        fun handlerAt(id: Int): TNViewManager<View, BaseViewProperty<*, *, *>> = handlers.get(id)
    }

    /**
     * Whether operations of this card are dispatched, and the task that dispatches them.
     */
    inner class DispatchState {
        @Volatile
        var isRunning = true
        val dispatchTask = Runnable { flush() }

        fun onPause() {
            TNLogger.debug("UIManager paused, ", pendingCount(), " batches wait")
        }
    }

    @Volatile
    var isActive = true
    val registry = Registry()
    val nodeRegistry: Registry
        get() = registry
    val dispatchState = DispatchState()

    private val lock = Any()
    private var recording = ArrayList<`UIViewOperationQueue$UIOperation`>()
    private val committed = ArrayList<List<`UIViewOperationQueue$UIOperation`>>()

    @Volatile
    private var firstFrameShown = false

    private fun pendingCount(): Int = synchronized(lock) { committed.size }

    /**
     * An operation issued on the main thread applies at once; the engine's (from its element
     * thread) wait for the batch's commit.
     */
    private fun record(name: String, block: () -> Unit) {
        val op = object : `UIViewOperationQueue$UIOperation` {
            override fun execute() {
                if (isActive) block()
            }

            override fun getName(): String = name
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            op.execute()
            return
        }
        synchronized(lock) { recording.add(op) }
    }

    // ---- operations, called by the engine ----

    fun createView(id: Int, code: Int, props: JSONObject) = record("createView") {
        @Suppress("UNCHECKED_CAST")
        val manager = TNViewManagerRegistry.getInstance().get(code) as TNViewManager<View, BaseViewProperty<*, *, *>>?
        if (manager == null) {
            ErrorReporter.reportMessage(tnCtx, 16, "treeOperateError", "no view manager for code $code")
            return@record
        }
        val parsed = manager.parseProps(id, tnCtx, props)
        val view = manager.createView(id, tnCtx, parsed)
        registry.views.put(id, view)
        // A custom node is sized, updated and destroyed by the manager registered for its type.
        @Suppress("UNCHECKED_CAST")
        val real = (manager as? TNCustomViewManager<*, *>)
            ?.getRealCustomViewManager(view.getTag(R.id.tn_custom_view_name) as? String)
            as TNViewManager<View, BaseViewProperty<*, *, *>>?
        registry.handlers.put(id, real ?: manager)
        if (view is TNImage) {
            registry.imageViews.put(id, view)
        }
        updateRef(id, parsed)
    }

    fun updateView(id: Int, props: JSONObject) = record("updateView") {
        val view = registry.views.get(id) ?: return@record
        val manager = registry.handlers.get(id) ?: return@record
        val parsed = manager.parseProps(id, tnCtx, props)
        manager.updateData(tnCtx, view, parsed, false)
        updateRef(id, parsed)
    }

    /**
     * The parent's children become exactly these nodes, in this order.
     */
    fun setChildren(parentId: Int, childIds: IntArray) = record("setChildren") {
        val parent = registry.views.get(parentId) as? ViewGroup ?: return@record
        // A pager's pages and a list's items are shown by their adapters, not added as children.
        val items = childIds.toList().mapNotNull { registry.views.get(it) }
        if (parent is TNViewPager) {
            parent.control.setPages(items)
            return@record
        }
        if (parent is TNRecyclerView) {
            parent.recyclerControl.setItems(items)
            return@record
        }
        for ((index, childId) in childIds.withIndex()) {
            val child = registry.views.get(childId) ?: continue
            if (child.parent === parent && parent.indexOfChild(child) == index) continue
            (child.parent as? ViewGroup)?.removeView(child)
            parent.addView(child, minOf(index, parent.childCount))
        }
        while (parent.childCount > childIds.size) {
            parent.removeViewAt(parent.childCount - 1)
        }
    }

    fun addChild(parentId: Int, childId: Int, index: Int) = record("addChild") {
        val parent = registry.views.get(parentId) as? ViewGroup ?: return@record
        val child = registry.views.get(childId) ?: return@record
        (child.parent as? ViewGroup)?.removeView(child)
        parent.addView(child, if (index < 0) parent.childCount else minOf(index, parent.childCount))
    }

    /**
     * With destroy, the child's view is also destroyed by its manager and forgotten.
     */
    fun removeChild(parentId: Int, childId: Int, destroy: Boolean) = record("removeChild") {
        val child = registry.views.get(childId) ?: return@record
        (registry.views.get(parentId) as? ViewGroup)?.removeView(child)
        if (destroy) forget(childId)
    }

    fun removeView(id: Int) = record("removeView") {
        val view = registry.views.get(id) ?: return@record
        (view.parent as? ViewGroup)?.removeView(view)
        forget(id)
    }

    private fun forget(id: Int) {
        val view = registry.views.get(id) ?: return
        registry.handlers.get(id)?.destroy(view)
        registry.views.remove(id)
        registry.handlers.remove(id)
        registry.imageViews.remove(id)
        registry.tagToId.entries.removeAll { it.value == id }
    }

    /**
     * Size, then position relative to the parent, in px (the managers' order).
     */
    fun updateLayout(
        id: Int, width: Int, height: Int, left: Int, top: Int,
        paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int
    ) = record("updateLayout") {
        val view = registry.views.get(id) ?: return@record
        val manager = registry.handlers.get(id) ?: return@record
        manager.updateLayout(tnCtx, view, width, height, left, top, paddingLeft, paddingTop, paddingRight, paddingBottom)
        view.requestLayout()
    }

    fun dispatchCommand(id: Int, commandId: String, args: JSONArray) = record("dispatchCommand") {
        val view = registry.views.get(id) ?: return@record
        registry.handlers.get(id)?.filterCommand(view, commandId, tnCtx, args)
    }

    fun setRoot(id: Int) {
        registry.rootId = id
    }

    /**
     * Ends a batch. afterDispatch runs on the main thread once the batch is applied.
     */
    fun commit(afterDispatch: Runnable?) {
        val batch: List<`UIViewOperationQueue$UIOperation`>
        synchronized(lock) {
            batch = recording
            recording = ArrayList()
        }
        val task = Runnable {
            for (op in batch) {
                try {
                    op.execute()
                } catch (e: Exception) {
                    TNLogger.logError("UI operation ", op.name, " failed ", e)
                    ErrorReporter.report(tnCtx, 16, op.name, "treeOperateError", e)
                }
            }
            afterDispatch?.run()
        }
        if (!firstFrameShown) {
            commandsBeforeBDC.offer(task)
        } else {
            synchronized(lock) { committed.add(listOf(object : `UIViewOperationQueue$UIOperation` {
                override fun execute() = task.run()
                override fun getName(): String = "batch"
            })) }
            if (dispatchState.isRunning) {
                UiTaskQueue.instance.enqueue(UiQueueType.DISPATCH_UI, dispatchState.dispatchTask)
            }
        }
    }

    /**
     * The card showed its first frame: later batches go through the UI task queue.
     */
    fun onFirstFrameShown() {
        firstFrameShown = true
    }

    /**
     * Runs every committed batch, in order (main thread).
     */
    fun flush() {
        while (dispatchState.isRunning) {
            val next = synchronized(lock) {
                if (committed.isEmpty()) null else committed.removeAt(0)
            } ?: return
            for (op in next) op.execute()
        }
    }

    private fun updateRef(id: Int, props: BaseViewProperty<*, *, *>?) {
        val refId = props?.attributes?.refId
        if (!refId.isNullOrEmpty()) {
            registry.tagToId[refId] = id
        }
    }
}
