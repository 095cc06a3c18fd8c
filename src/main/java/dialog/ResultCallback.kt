package dialog

import android.content.Context
import android.app.Dialog

/**
 * A plain dialog in the given theme; its content is set by the caller (the loading tip of the
 * notification module).
 */
open class ResultCallback(context: Context, themeResId: Int) : Dialog(context, themeResId)
