package com.calvinex.transcoding.camerax

import kotlin.jvm.internal.Ref

/** Sizes the camera preview to the screen width and the computed 16:9 height. */
class PreviewPostRunnable(
    private val cameraView: JBCameraXVideoView,
    private val widthPixels: Int,
    private val heightPixels: Int,
    private val height: Ref.IntRef
) : Runnable {
    override fun run() {
        val preview = cameraView.videoPreview ?: return
        val params = preview.layoutParams ?: return
        params.width = widthPixels
        // Never taller than the screen.
        params.height = minOf(height.element, heightPixels)
        preview.layoutParams = params
    }
}
