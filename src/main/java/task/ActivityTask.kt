package task

import android.app.Activity
import toast.ToastUtils

/** 7: the camera permissions are refused: the screen says so and closes. */
class ActivityTask(private val activity: Activity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            7 -> {
                ToastUtils.show("需要相机权限才能拍摄")
                activity.finish()
            }
        }
    }
}
