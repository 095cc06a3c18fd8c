/*
 * Supplies the camera mode tabs to the auto-centring horizontal scroller: one TextView per key,
 * whose colour follows the selection the scroller reports.
 */
package adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calvinex.transcoding.camerax.view.AutoCenterHorizontalScrollView

/** The camera's photo / video tabs: one label each, white when selected, grey otherwise. */
class SwitchTabAdapter(private val context: Context, private val keys: List<String?>) :
    AutoCenterHorizontalScrollView.Adapter {

    override fun getCount(): Int = keys.size

    override fun getItemView(index: Int, parent: ViewGroup): View {
        // This is 16 dp of horizontal padding in pixels: at a density of 3 it is 48 px, and toInt
        // drops any fraction.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        return TextView(context).apply {
            // A null key gives an empty label but still takes a tab.
            text = keys[index] ?: ""
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setPadding(padding, 0, padding, 0)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * The cast holds for views made by getItemView.
     */
    override fun onSelectStateChanged(itemView: View, index: Int, selected: Boolean) {
        (itemView as TextView).setTextColor(if (selected) Color.WHITE else Color.GRAY)
    }
}
