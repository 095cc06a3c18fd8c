package camera

import android.view.View
import android.view.WindowInsets

/**
 * The camera screen draws under the transparent status bar; only the navigation bar is kept clear
 * (bottom padding of its height).
 */
class DeviceModuleCompanion : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        @Suppress("DEPRECATION")
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.systemWindowInsetBottom)
        return insets
    }
}
