/*
 * Drives a CameraXMediaSource from host lifecycle events. On resume it records the display
 * orientation, restarts rotation watching, replaces the camera executor, registers the display
 * listener, keeps the screen on, prepares the camera and replays a finished recording. On pause it
 * ends a recording in progress, plays a finish sound and switches the view to the result preview,
 * or stops the preview if a result is already shown. On destroy it unregisters the display
 * listener and shuts the executor down. State is shared through fields of the media source and its
 * view (currentState, model, recordTime).
 */
package com.calvinex.transcoding.camerax

import android.content.Context
import android.hardware.display.DisplayManager
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Build
import android.util.Log
import android.view.Surface
import android.view.WindowManager
import androidx.camera.core.Preview
import androidx.camera.view.PreviewView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.calvinex.transcoding.R
import kotlinx.coroutines.launch
import screen.ScreenKeeper
import java.util.concurrent.Executors

class CameraXMediaSourceLifecycleObserver(
    val cameraXMediaSource: CameraXMediaSource,
    val lifecycleOwner: LifecycleOwner,
    val surfaceProvider: Preview.SurfaceProvider,
    val previewView: PreviewView
) : LifecycleEventObserver {
    /**
     * The view can be null, so every use of it below goes through a null check or a safe call.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

        val mediaSource = cameraXMediaSource
        val mediaSourceView = mediaSource.view
        val orientationListener = mediaSource.orientationListener
        val displayManagerLazy = mediaSource.displayManagerLazy

        mediaSourceView?.reportLog("CameraXMediaSource", "onStateChanged: $event")

        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                mediaSource.lifecycleEvent = Lifecycle.Event.ON_RESUME
                // On API 30 and later the rotation comes from Context.display, which can be null;
                // older versions use the deprecated WindowManager.defaultDisplay.
                val displayRotation =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        val display = mediaSource.context.display
                        display?.rotation
                    } else {
                        val winService =
                            mediaSource.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        val defaultDisplay = winService.defaultDisplay
                        defaultDisplay?.rotation
                    }

                //0 竖屏，1 横屏（取不到方向时也按横屏处理）
                mediaSource.orientationFlag =
                    if (displayRotation == Surface.ROTATION_0 || displayRotation == Surface.ROTATION_180) {
                        0
                    } else {
                        1
                    }

                val lifecycleOwnerTemp = mediaSource.lifecycleOwner
                // Cancelling the previous job first keeps repeated resumes from stacking rotation
                // watchers. repeatOnLifecycle reruns watchRotation each time the owner reaches
                // RESUMED and cancels it when the owner drops below RESUMED. If
                // mediaSource.lifecycleOwner is null, rotationJob becomes null.
                mediaSource.rotationJob?.cancel()
                mediaSource.rotationJob = lifecycleOwnerTemp?.lifecycleScope?.launch {
                    lifecycleOwnerTemp.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        watchRotation(mediaSource)
                    }
                }

                // Any exception from shutting down the old executor is swallowed, so a fresh
                // single-thread executor is always installed; ON_DESTROY shuts the current one
                // down without replacing it.
                runCatching { mediaSource.cameraExecutor.shutdown() }
                mediaSource.cameraExecutor = Executors.newSingleThreadExecutor()

                val displayManager = displayManagerLazy.value as DisplayManager
                // A null handler makes the display callbacks arrive on the calling thread's
                // looper.
                displayManager.registerDisplayListener(orientationListener, null)

                ScreenKeeper.keepOn(mediaSource.context)

                // This runs in the scope of the owner passed to this observer, which can be a
                // different owner from mediaSource.lifecycleOwner used for the rotation job.
                lifecycleOwner.lifecycleScope.launch {
                    prepareCamera(mediaSource, surfaceProvider, previewView)
                }

                //回到前台时继续播放已录制的视频
                val view = mediaSource.view
                if (view != null) {
                    Log.i("JBCameraXVideoView", "actOnResume currentState: ${view.currentState}")
                    // State 3 is the result preview; startVideoPlayback still refuses a recordTime
                    // under 1000 and falls back to state 1.
                    if (view.currentState == 3) {
                        val videoUri = view.mediaSource.videoUri
                        if (videoUri != null) {
                            view.startVideoPlayback(videoUri)
                        }
                    }
                }

            }
            Lifecycle.Event.ON_PAUSE -> {
                mediaSource.lifecycleEvent = Lifecycle.Event.ON_PAUSE
                val view = mediaSource.view
                if (view != null) {
                    Log.i("JBCameraXVideoView", "actOnPause currentState: ${view.currentState}")
                    val state = view.currentState
                    // State 2 means capture is in progress, so pausing finalises the recording
                    // before the UI moves to the result.
                    if (state == 2) {
                        view.mediaSource.stopRecording()

                        //录制结束提示音
                        val recordSource = view.mediaSource
                        val attributes = AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build()
                        // The pool allows one stream; the sound is loaded at priority 1 and
                        // SoundLoadCompleteListener receives the load-complete callback.
                        val pool = SoundPool.Builder()
                            .setMaxStreams(1)
                            .setAudioAttributes(attributes)
                            .build()
                        recordSource.soundPool = pool
                        pool?.load(recordSource.context, R.raw.record_finish, 1)
                        recordSource.soundPool?.setOnLoadCompleteListener(SoundLoadCompleteListener())

                        // Shows the result as a video (type 2) while keeping the current model.
                        // recordTime is then read from whichever button matches the model, for
                        // example model 1 converts photographButton.time to Long, and a null
                        // button gives 0.
                        view.currentState = 3
                        view.switchStateUI(view.model, 3, 2)
                        if (view.model == 2) {
                            view.recordTime = view.recordButton?.time ?: 0L
                        } else if (view.model == 1) {
                            view.recordTime = (view.photographButton?.time ?: 0).toLong()
                        }
                    } else if (state == 3) {
                        // Already previewing a result: stopPreview is the same call switchStateUI
                        // makes when entering states 1 and 2.
                        view.mediaSource.stopPreview()
                    }
                }
            }
            // Unlike resume and pause, this branch leaves mediaSource.lifecycleEvent unchanged.
            Lifecycle.Event.ON_DESTROY -> {
                val displayManager = displayManagerLazy.value as DisplayManager
                displayManager.unregisterDisplayListener(orientationListener)
                mediaSource.cameraExecutor.shutdown()
            }
            else -> {

            }
        }
    }
}
