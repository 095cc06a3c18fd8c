package com.talvaria.jingtong.foldable

import android.app.Activity
import android.util.Log
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.Job
import java.util.concurrent.CopyOnWriteArrayList
import androidx.window.layout.FoldingFeature as WindowFoldingFeature

/**
 * The device's fold state, from androidx.window's layout info: folded unless a hinge is reported flat;
 * desk (tabletop) mode while a horizontal hinge is half opened. Changes go to the registered
 * listeners; the screens register them and run [collectFoldState] in [foldStateJob].
 */
class FoldStateManager private constructor() {

    class ListenerHolder {
        val listeners: MutableList<FoldStateListener> = CopyOnWriteArrayList()
    }

    val listenerHolder = ListenerHolder()

    var foldStateJob: Job? = null

    @Volatile
    var foldState: Int = FoldingFeature.STATE_CLOSED
        private set

    @Volatile
    private var deskMode = false

    fun isFolded(): Boolean = foldState != FoldingFeature.STATE_FLAT

    fun isDeskMode(): Boolean = deskMode

    /** Follows the activity's window layout until the calling coroutine is cancelled. */
    suspend fun collectFoldState(activity: Activity) {
        WindowInfoTracker.getOrCreate(activity).windowLayoutInfo(activity).collect { update(it) }
    }

    private fun update(info: WindowLayoutInfo) {
        val hinge = info.displayFeatures.filterIsInstance<WindowFoldingFeature>().firstOrNull()
        val state = when (hinge?.state) {
            WindowFoldingFeature.State.FLAT -> FoldingFeature.STATE_FLAT
            WindowFoldingFeature.State.HALF_OPENED -> FoldingFeature.STATE_HALF_OPENED
            else -> FoldingFeature.STATE_CLOSED
        }
        val desk = hinge != null && hinge.state == WindowFoldingFeature.State.HALF_OPENED &&
            hinge.orientation == WindowFoldingFeature.Orientation.HORIZONTAL
        if (state != foldState) {
            foldState = state
            Log.d(TAG, "fold state: $state")
            listenerHolder.listeners.forEach { it.onFoldableFoldStateChanged(state) }
        }
        if (desk != deskMode) {
            deskMode = desk
            listenerHolder.listeners.forEach { it.onFoldableDeskModeChanged(desk) }
        }
    }

    companion object {
        private const val TAG = "FoldStateManager"

        @Volatile
        private var instance: FoldStateManager? = null

        /** The one manager of the app; the activity only starts it. */
        @JvmStatic
        fun getInstance(activity: Activity): FoldStateManager =
            instance ?: synchronized(this) {
                instance ?: FoldStateManager().also {
                    Log.d(TAG, "created for " + activity.javaClass.simpleName)
                    instance = it
                }
            }
    }
}
