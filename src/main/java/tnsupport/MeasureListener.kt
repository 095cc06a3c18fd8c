package tnsupport

import com.facebook.litho.ComponentTree
import com.jd.taronative.base.TNContext
import java.lang.ref.WeakReference

/**
 * The Litho tree got a root and size: the view tree is built, so saved onLoad events run and the
 * load counts as a success. The async tree reports only the build.
 */
class MeasureListener(context: TNContext, private val notifyLoad: Boolean) : ComponentTree.MeasureListener {

    private val contextRef = WeakReference(context)

    override fun onSetRootAndSizeSpec(layoutVersion: Int, width: Int, height: Int, stateUpdate: Boolean) {
        val context = contextRef.get() ?: return
        if (context.isRelease) return
        context.viewTreeBuildFinish()
        if (notifyLoad) {
            context.notifySuccess()
        }
    }
}
