package permission

import android.content.Context
import com.nabinbhandari.android.permissions.PermissionHandler
import java.util.ArrayList

/**
 * 5: the camera screen's permission answer: granted runs [onGranted], denied runs [onDenied]
 * (with [retry] the check is not repeated).
 */
class PermissionCallback(
    private val onGranted: Runnable,
    private val kind: Int,
    private val onDenied: Runnable,
    private val retry: Boolean
) : PermissionHandler() {

    override fun onGranted() {
        when (kind) {
            5 -> onGranted.run()
        }
    }

    override fun onDenied(context: Context, deniedPermissions: ArrayList<String>) {
        when (kind) {
            5 -> onDenied.run()
        }
    }
}
