package click

import android.view.View

/**
 * Runs the action on each click. The id names the call site.
 */
class FunctionClickListener(val action: () -> Unit, val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        action()
    }
}
