package com.calvinex.transcoding.camerax

import com.calvinex.transcoding.camerax.view.AutoCenterHorizontalScrollView

/** The photo / video tabs: tab 0 is photo-only on the photograph button, tab 1 the long-video button. */
class SelectChangeListener(private val cameraView: JBCameraXVideoView) :
    AutoCenterHorizontalScrollView.OnSelectChangeListener {

    override fun onSelectChange(index: Int) {
        cameraView.selectedIndex = index
        if (index == 1) {
            cameraView.switchStateUI(2, 1, 0)
        } else {
            cameraView.switchStateUI(1, 1, 0)
            cameraView.restorePhotoMode()
        }
    }
}
