package screen

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.WindowManager

/** Keeps the screen of the activity behind a context on (camera preview, recording). */
object ScreenKeeper {
    fun keepOn(context: Context) {
        var c: Context? = context
        while (c is ContextWrapper && c !is Activity) {
            c = c.baseContext
        }
        (c as? Activity)?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
