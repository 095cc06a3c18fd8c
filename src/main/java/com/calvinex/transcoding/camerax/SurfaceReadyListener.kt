/*
 * Starts a result video's playback through the camera view's media source once the texture view's
 * surface is available, and stops the media source's preview when that surface is destroyed.
 */
package com.calvinex.transcoding.camerax

import android.graphics.SurfaceTexture
import android.net.Uri
import android.view.TextureView
import playback.PlaybackCallback

/** Starts the result playback once the texture view has its surface. */
class SurfaceReadyListener(
    private val cameraView: JBCameraXVideoView,
    private val videoUri: Uri,
    private val textureView: TextureView
) : TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        cameraView.mediaSource.startPlayback(videoUri, textureView, PlaybackCallback(cameraView))
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        cameraView.mediaSource.stopPreview()
        // Returning true lets the TextureView release the SurfaceTexture itself; nothing here
        // keeps it.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
