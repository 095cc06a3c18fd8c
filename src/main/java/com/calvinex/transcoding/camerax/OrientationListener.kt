package com.calvinex.transcoding.camerax

import android.content.Context
import android.view.OrientationEventListener
import android.view.Surface

/**
 * Turns the device tilt the sensor reports (degrees clockwise from natural portrait) into the
 * rotation the captures are taken at: 45..134 is ROTATION_270, 135..224 ROTATION_180, 225..314
 * ROTATION_90 and the rest ROTATION_0. A flat device (ORIENTATION_UNKNOWN) keeps the last rotation.
 */
class OrientationListener(val cameraView: JBCameraXVideoView, context: Context) :
    OrientationEventListener(context) {

    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN) return
        val rotation = when (orientation) {
            in 45 until 135 -> Surface.ROTATION_270
            in 135 until 225 -> Surface.ROTATION_180
            in 225 until 315 -> Surface.ROTATION_90
            else -> Surface.ROTATION_0
        }
        val source = cameraView.mediaSource
        if (source.rotation.value != rotation) {
            source.rotation.value = rotation
            cameraView.reportLog("JBCameraXVideoView", "rotation: $rotation")
        }
    }
}
