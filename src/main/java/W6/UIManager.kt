package W6

import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import com.jd.silk.base.attribute.BaseViewProperty
import com.jd.silk.base.manager.TNViewManager
import com.jd.silk.base.manager.TNViewManagerRegistry
import com.jd.silk.uimanager.`UIViewOperationQueue$UIOperation`
import com.jd.silk.view.image.TNImage
import com.jd.silk.view.list.TNRecyclerView
import com.jd.silk.view.viewpager.TNViewPager
import com.jd.taronative.R
import com.jd.taronative.base.TNContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Carries out the template engine's view operations for one card: create and update views
 * through their managers, put children in place, lay views out and pass commands on. Until the
 * card's root view exists the operations go through commandsBeforeBDC, which the card's
 * getRootView drains on the main thread; after that they run on the main thread in order, unless
 * dispatching is paused.
 */
class UIManager(val tnContext: TNContext, private val commandsBeforeBDC: BlockingQueue<Runnable>) {

    /** Set to false when the card is destroyed; later operations are dropped. */
    @Volatile
    var isActive = true

    val registry = ViewRegistry()

    /** The same views and ref ids, as the context looks nodes up. */
    val nodeRegistry: ViewRegistry
        get() = registry

    val dispatchState = DispatchState()

    private val pending = ConcurrentLinkedQueue<`UIViewOperationQueue$UIOperation`>()
    private val main = Handler(Looper.getMainLooper())

    /** The views of a card by node id, with their managers. */
    class ViewRegistry {
        val views = SparseArray<View>()
        val handlers = SparseArray<TNViewManager<View, BaseViewProperty<*, *, *>>>()
        val imageViews = SparseArray<View>()
        val tagToId = HashMap<Any, Int>()
        var rootId = -1

        val tagToNodeId: HashMap<Any, Int>
            get() = tagToId
        val nodeViews: SparseArray<View>
            get() = views

        fun viewAt(id: Int): View = views[id]

        fun handlerAt(id: Int): TNViewManager<View, BaseViewProperty<*, *, *>> = handlers[id]
    }

    /** Whether operations are run as they come; dispatchTask runs what waited. */
    inner class DispatchState {
        @Volatile
        var isRunning = true
        val dispatchTask = Runnable { flush() }

        fun onPause() {
            main.removeCallbacks(dispatchTask)
        }
    }

    private fun op(name: String, block: () -> Unit) = object : `UIViewOperationQueue$UIOperation` {
        override fun execute() = block()
        override fun getName() = name
    }

    /**
     * Queues an operation. Before the root view exists it is handed to getRootView (or run at once
     * on the main thread); after, it runs on the main thread in turn.
     */
    fun enqueue(operation: `UIViewOperationQueue$UIOperation`) {
        if (!isActive) return
        if (registry.views[registry.rootId] == null) {
            val runnable = Runnable { if (isActive) operation.execute() }
            if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else commandsBeforeBDC.put(runnable)
            return
        }
        pending.add(operation)
        if (dispatchState.isRunning) {
            if (Looper.myLooper() == Looper.getMainLooper()) flush() else main.post(dispatchState.dispatchTask)
        }
    }

    /** Runs the waiting operations on the calling (main) thread. */
    fun flush() {
        while (isActive && dispatchState.isRunning) {
            val next = pending.poll() ?: return
            next.execute()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun managerFor(code: Int) = TNViewManagerRegistry.getInstance().get(code) as TNViewManager<View, BaseViewProperty<*, *, *>>?

    /** Creates node id as a view of the manager for code, from the view JSON. */
    fun createView(id: Int, code: Int, props: JSONObject) = enqueue(op("createView") {
        val manager = managerFor(code) ?: return@op
        val view = manager.createView(id, tnContext, manager.parseProps(id, tnContext, props))
        registry.views.put(id, view)
        registry.handlers.put(id, manager)
        if (view is TNImage) registry.imageViews.put(id, view)
        view.getTag(R.id.tn_view_ref_id)?.let { if (it.toString().isNotEmpty()) registry.tagToId[it] = id }
    })

    /** Applies new view JSON to node id. */
    fun updateView(id: Int, props: JSONObject) = enqueue(op("updateView") {
        val view = registry.views[id] ?: return@op
        val manager = registry.handlers[id] ?: return@op
        manager.updateData(tnContext, view, manager.parseProps(id, tnContext, props), false)
        view.getTag(R.id.tn_view_ref_id)?.let { if (it.toString().isNotEmpty()) registry.tagToId[it] = id }
    })

    /** Marks node id as the card's root. */
    fun setRoot(id: Int) = enqueue(op("setRoot") { registry.rootId = id })

    /**
     * Puts child at index among parent's children: a pager's pages, a list's items, or a
     * container's children.
     */
    fun addChild(parentId: Int, childId: Int, index: Int) = enqueue(op("addChild") {
        val parent = registry.views[parentId] ?: return@op
        val child = registry.views[childId] ?: return@op
        (child.parent as? ViewGroup)?.removeView(child)
        when (parent) {
            is TNViewPager -> parent.control.addPage(child, index)
            is TNRecyclerView -> parent.recyclerControl.addItem(child, index)
            is ViewGroup -> parent.addView(child, if (index < 0 || index > parent.childCount) parent.childCount else index)
        }
    })

    /** Takes child out of parent, and forgets it when remove is set. */
    fun removeChild(parentId: Int, childId: Int, remove: Boolean) = enqueue(op("removeChild") {
        val parent = registry.views[parentId]
        val child = registry.views[childId] ?: return@op
        when (parent) {
            is TNViewPager -> parent.control.removePage(child)
            is TNRecyclerView -> parent.recyclerControl.removeItem(child)
            is ViewGroup -> parent.removeView(child)
        }
        if (remove) {
            registry.handlers[childId]?.destroy(child)
            registry.views.remove(childId)
            registry.handlers.remove(childId)
            registry.imageViews.remove(childId)
            registry.tagToId.values.remove(childId)
        }
    })

    /** Gives node id its layout result (px): size, position in its parent and padding. */
    fun updateLayout(id: Int, width: Int, height: Int, left: Int, top: Int, paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int) =
        enqueue(op("updateLayout") {
            val view = registry.views[id] ?: return@op
            registry.handlers[id]?.updateLayout(tnContext, view, width, height, left, top, paddingLeft, paddingTop, paddingRight, paddingBottom)
            view.requestLayout()
        })

    /** Passes a command (e.g. "flipPage", "getText") with its arguments to node id's manager. */
    fun dispatchCommand(id: Int, command: String, args: JSONArray) = enqueue(op("dispatchCommand") {
        val view = registry.views[id] ?: return@op
        registry.handlers[id]?.filterCommand(view, command, tnContext, args)
    })
}
