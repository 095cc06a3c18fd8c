package hooks

import androidx.fragment.app.Fragment
import eventtrack.EventTracker
import java.util.WeakHashMap

/**
 * Page tracking for fragments: a fragment counts as shown while it is resumed, not hidden and visible to
 * the user; each change is tracked once.
 */
object FragmentLifecycleHooks {
    private val shown = WeakHashMap<Fragment, Boolean>()

    @JvmStatic
    fun onResume(fragment: Fragment) = update(fragment, null)

    @JvmStatic
    fun onPause(fragment: Fragment) = update(fragment, false)

    @JvmStatic
    fun onHiddenChanged(fragment: Fragment, hidden: Boolean) = update(fragment, if (hidden) false else null)

    @JvmStatic
    fun onViewCreated(fragment: Fragment) = update(fragment, null)

    @JvmStatic
    @Suppress("DEPRECATION")
    fun setUserVisibleHint(fragment: Fragment, isVisibleToUser: Boolean) =
        update(fragment, if (isVisibleToUser) null else false)

    @Suppress("DEPRECATION")
    private fun update(fragment: Fragment, visible: Boolean?) {
        val now = visible ?: (fragment.isResumed && !fragment.isHidden && fragment.userVisibleHint)
        if (shown[fragment] == now) return
        shown[fragment] = now
        EventTracker.track(fragment.context, (if (now) "page_show:" else "page_hide:") + fragment.javaClass.simpleName)
    }
}
