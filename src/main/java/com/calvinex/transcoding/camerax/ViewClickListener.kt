package com.calvinex.transcoding.camerax

import android.view.View

/**
 * The camera view's buttons: 0 reverse camera, 1 original-image check, 2 open the album, 3 confirm
 * the result, 4 retake.
 */
class ViewClickListener(private val cameraView: JBCameraXVideoView, private val which: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (which) {
            0 -> cameraView.mediaSource.switchCamera()
            1 -> cameraView.originalCheckBox?.let { it.isChecked = !it.isChecked }
            2 -> cameraView.viewCallback?.openGallery()
            3 -> {
                // switchType is the type of the result on screen: 1 photo, 2 video.
                val type = cameraView.switchType
                val data = cameraView.mediaSource.resultData(type, cameraView.recordTime)
                if (data == null) {
                    cameraView.showMessage("没有可用的拍摄结果")
                    return
                }
                cameraView.mediaSource.stopPreview()
                cameraView.viewCallback?.onResult(data, if (type == 1) 1 else 2)
            }
            4 -> {
                cameraView.imagePreview?.setImageDrawable(null)
                cameraView.showPreview()
            }
        }
    }
}
