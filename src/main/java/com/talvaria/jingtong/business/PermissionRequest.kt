package com.talvaria.jingtong.business

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import toast.ToastUtils
import java.util.concurrent.atomic.AtomicInteger

/**
 * Asks for runtime permissions, telling the user why. Permissions already held answer at once; the others
 * are requested through the screen's activity-result registry. The arguments of the constructor are those
 * of the compiled default-argument constructor and carry nothing.
 */
class PermissionRequest(@Suppress("UNUSED_PARAMETER") mask: Int = 0, @Suppress("UNUSED_PARAMETER") marker: Boolean = false) {

    interface Callback {
        fun onGranted()

        fun onDenied(denied: List<String>)
    }

    var context: Context? = null

    var activity: Activity? = null

    private val permissions = ArrayList<String>()
    private val reasons = ArrayList<String>()

    fun permission(vararg names: String) {
        permissions.addAll(names)
    }

    fun rationale(vararg texts: String) {
        reasons.addAll(texts)
    }

    fun reason(vararg texts: String) = rationale(*texts)

    fun onGranted(callback: Callback) = request(callback)

    fun request(callback: Callback) {
        val ctx = activity ?: context ?: throw IllegalStateException("PermissionRequest needs a context")
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(ctx, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            callback.onGranted()
            return
        }
        val owner = ctx as? ComponentActivity
        if (owner == null) {
            callback.onDenied(missing)
            return
        }
        if (reasons.isNotEmpty()) {
            ToastUtils.show(reasons.joinToString("\n"))
        }
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = owner.activityResultRegistry.register(
            "PermissionRequest#" + keys.incrementAndGet(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            val denied = missing.filter { result[it] != true }
            if (denied.isEmpty()) callback.onGranted() else callback.onDenied(denied)
        }
        launcher.launch(missing.toTypedArray())
    }

    private companion object {
        val keys = AtomicInteger()
    }
}
