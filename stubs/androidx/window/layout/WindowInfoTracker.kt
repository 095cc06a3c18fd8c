// Stand-in for androidx.window:window (WindowInfoTracker, WindowLayoutInfo, DisplayFeature,
// FoldingFeature), not served: only what the app calls. The device's posture (the hinge sensor and the
// OEM window extensions behind the real library) is the tracker's current layout, which starts with no
// display feature (a device that does not fold, or is folded shut) and changes through
// overrideWindowLayoutInfo, as androidx.window:window-testing's publisher does.
package androidx.window.layout

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

interface WindowInfoTracker {
    fun windowLayoutInfo(activity: Activity): Flow<WindowLayoutInfo>

    companion object {
        private val layout = MutableStateFlow(WindowLayoutInfo(emptyList()))
        private val tracker = object : WindowInfoTracker {
            override fun windowLayoutInfo(activity: Activity): Flow<WindowLayoutInfo> = layout
        }

        @JvmStatic
        fun getOrCreate(context: Context): WindowInfoTracker = tracker

        /** The posture the device reports from now on. */
        @JvmStatic
        fun overrideWindowLayoutInfo(info: WindowLayoutInfo) {
            layout.value = info
        }
    }
}

class WindowLayoutInfo(val displayFeatures: List<DisplayFeature>) {
    override fun equals(other: Any?) = other is WindowLayoutInfo && other.displayFeatures == displayFeatures
    override fun hashCode() = displayFeatures.hashCode()
}

interface DisplayFeature {
    val bounds: Rect
}

interface FoldingFeature : DisplayFeature {
    val state: State
    val orientation: Orientation
    val isSeparating: Boolean

    class State private constructor(private val name: String) {
        override fun toString() = name

        companion object {
            @JvmField val FLAT = State("FLAT")
            @JvmField val HALF_OPENED = State("HALF_OPENED")
        }
    }

    class Orientation private constructor(private val name: String) {
        override fun toString() = name

        companion object {
            @JvmField val VERTICAL = Orientation("VERTICAL")
            @JvmField val HORIZONTAL = Orientation("HORIZONTAL")
        }
    }
}

/** A hinge as the device reports it. */
data class HardwareFoldingFeature(
    override val bounds: Rect,
    override val state: FoldingFeature.State,
    override val orientation: FoldingFeature.Orientation
) : FoldingFeature {
    override val isSeparating: Boolean
        get() = state == FoldingFeature.State.HALF_OPENED
}
