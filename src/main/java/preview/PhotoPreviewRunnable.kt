package preview

import com.calvinex.transcoding.camerax.JBCameraXVideoView
import kotlin.jvm.internal.Ref

/** 11: sizes the camera view's photo result to the screen width and the preview's height. */
class PhotoPreviewRunnable(
    private val cameraView: JBCameraXVideoView,
    private val widthPixels: Int,
    private val height: Ref.IntRef,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            11 -> {
                val image = cameraView.imagePreview ?: return
                val params = image.layoutParams ?: return
                params.width = widthPixels
                params.height = height.element
                image.layoutParams = params
            }
        }
    }
}
