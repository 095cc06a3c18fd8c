package com.calvinex.transcoding.camerax

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.display.DisplayManager
import android.media.SoundPool
import android.net.Uri
import android.view.Surface
import android.view.TextureView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.calvinex.transcoding.camerax.listener.OnVideoPlayPrepareListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutorService
import kotlin.coroutines.resume

/**
 * The camera behind a JBCameraXVideoView: binds preview, still capture and video capture to the
 * lifecycle (prepareCamera), takes photos and records videos into the cache's "camera" folder,
 * keeps the results (path, thumbnail and its size) and replays a recorded video on the result
 * screen. The device rotation the OrientationListener reports is applied to the captures while
 * the screen is resumed (watchRotation).
 */
class CameraXMediaSource(val context: Context) {

    var view: JBCameraXVideoView? = null

    var lifecycleOwner: LifecycleOwner? = null

    var lifecycleEvent: Lifecycle.Event? = null

    /** 0 portrait, 1 landscape: the display's orientation at the last resume or display change. */
    var orientationFlag = 0

    var rotationJob: Job? = null

    lateinit var cameraExecutor: ExecutorService

    val displayManagerLazy: Lazy<Any?> = lazy { context.getSystemService(Context.DISPLAY_SERVICE) }

    /** Follows display changes (rotation of the screen itself) into orientationFlag. */
    val orientationListener: DisplayManager.DisplayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}

        override fun onDisplayRemoved(displayId: Int) {}

        override fun onDisplayChanged(displayId: Int) {
            val display = (displayManagerLazy.value as DisplayManager).getDisplay(displayId) ?: return
            orientationFlag =
                if (display.rotation == Surface.ROTATION_0 || display.rotation == Surface.ROTATION_180) 0 else 1
        }
    }

    /** The device's rotation as a Surface.ROTATION_* value, set by OrientationListener. */
    val rotation = MutableStateFlow(Surface.ROTATION_0)

    var frontFacing = false

    var surfaceProvider: Preview.SurfaceProvider? = null
    var previewView: PreviewView? = null
    var preview: Preview? = null
    var imageCapture: ImageCapture? = null
    var videoCapture: VideoCapture<Recorder>? = null
    var recording: Recording? = null

    var photoPath: String? = null
    var videoPath: String? = null
    var videoUri: Uri? = null
    var thumbPath: String? = null
    var thumbWidth = 0
    var thumbHeight = 0

    var soundPool: SoundPool? = null

    /** Replays the recorded video on the result screen. */
    var player: ExoPlayer? = null

    private fun newFile(prefix: String, suffix: String): File {
        val dir = File(context.cacheDir, "camera")
        dir.mkdirs()
        return File(dir, prefix + System.currentTimeMillis() + suffix)
    }

    /** Switches between the front and back lens and binds the camera again. */
    fun switchCamera() {
        frontFacing = !frontFacing
        val provider = surfaceProvider ?: return
        val target = previewView ?: return
        lifecycleOwner?.lifecycleScope?.launch {
            prepareCamera(this@CameraXMediaSource, provider, target)
        }
    }

    fun takePhoto() {
        val capture = imageCapture
        if (capture == null) {
            view?.showMessage("相机未就绪")
            view?.showPreview()
            return
        }
        val file = newFile("IMG_", ".jpg")
        capture.takePicture(
            ImageCapture.OutputFileOptions.Builder(file).build(),
            ContextCompat.getMainExecutor(context),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    photoPath = file.absolutePath
                    val cameraView = view ?: return
                    cameraView.imagePreview?.setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
                    cameraView.switchStateUI(1, 3, 1)
                }

                override fun onError(exception: ImageCaptureException) {
                    view?.reportLog("CameraXMediaSource", "takePicture: ${exception.message}")
                    view?.showMessage("拍照失败")
                    view?.showPreview()
                }
            })
    }

    /**
     * Starts a recording; the preview frame at the start is kept as the video's thumbnail. The
     * microphone is recorded only when RECORD_AUDIO is granted.
     */
    fun startRecording() {
        val capture = videoCapture
        if (capture == null) {
            view?.showMessage("相机未就绪")
            view?.showPreview()
            return
        }
        val file = newFile("VID_", ".mp4")
        videoPath = file.absolutePath
        videoUri = null
        saveThumbnail(file)
        var pending = capture.output.prepareRecording(context, FileOutputOptions.Builder(file).build())
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            pending = pending.withAudioEnabled()
        }
        recording = pending.start(ContextCompat.getMainExecutor(context), Consumer { onRecordEvent(it) })
    }

    private fun saveThumbnail(video: File) {
        thumbPath = null
        thumbWidth = 0
        thumbHeight = 0
        val frame: Bitmap = previewView?.bitmap ?: return
        val thumb = File(video.parentFile, video.nameWithoutExtension + "_thumb.jpg")
        FileOutputStream(thumb).use { frame.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        thumbPath = thumb.absolutePath
        thumbWidth = frame.width
        thumbHeight = frame.height
    }

    /**
     * A finished recording is shown on the result screen, unless the view went back to the
     * camera (state 1) in the meantime: then it was dropped and its file is deleted.
     */
    private fun onRecordEvent(event: VideoRecordEvent) {
        if (event !is VideoRecordEvent.Finalize) return
        recording = null
        val cameraView = view ?: return
        if (event.hasError()) {
            cameraView.reportLog("CameraXMediaSource", "record error: ${event.error}")
            cameraView.showMessage("录制失败")
            cameraView.showPreview()
            return
        }
        if (cameraView.currentState == 1) {
            videoPath?.let { File(it).delete() }
            videoPath = null
            return
        }
        val uri = event.outputResults.outputUri
        videoUri = uri
        cameraView.startVideoPlayback(uri)
    }

    fun stopRecording() {
        recording?.stop()
        recording = null
    }

    /** Plays videoUri looped on textureView; callback hears when it is ready. */
    fun startPlayback(videoUri: Uri, textureView: TextureView, callback: OnVideoPlayPrepareListener) {
        stopPreview()
        val exoPlayer = ExoPlayer.Builder(context).build()
        player = exoPlayer
        exoPlayer.setVideoTextureView(textureView)
        exoPlayer.repeatMode = Player.REPEAT_MODE_ALL
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY) {
                    callback.onPrepared()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                view?.reportLog("CameraXMediaSource", "playback error: ${error.message}")
            }
        })
        exoPlayer.setMediaItem(MediaItem.fromUri(videoUri))
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    }

    /** Stops the result playback, if any. */
    fun stopPreview() {
        player?.let {
            it.stop()
            it.release()
        }
        player = null
    }

    /**
     * What the result screen confirms: a photo (request 1) or a video with its thumbnail, size and
     * duration (request 2); null when there is nothing to hand back.
     */
    fun resultData(type: Int, recordTime: Long): HashMap<String, Any>? {
        val data = HashMap<String, Any>()
        if (type == 1) {
            data["result_data_type"] = 2
            data["intent_path"] = photoPath ?: return null
        } else {
            data["result_data_type"] = 1
            data["intent_path"] = videoPath ?: return null
            data["intent_video_thumb_path"] = thumbPath ?: ""
            data["intent_media_thumb_width"] = thumbWidth
            data["intent_media_thumb_hight"] = thumbHeight
            data["intent_media_type"] = "video"
            data["intent_video_duration"] = recordTime
        }
        return data
    }
}

/** Applies the device rotation to the still and video captures until cancelled. */
suspend fun watchRotation(mediaSource: CameraXMediaSource) {
    mediaSource.rotation.collect { rotation ->
        mediaSource.imageCapture?.targetRotation = rotation
        mediaSource.videoCapture?.targetRotation = rotation
    }
}

/**
 * Binds preview, still capture and video capture of the chosen lens to the source's lifecycle
 * owner; the reverse button is enabled once the camera is bound.
 */
suspend fun prepareCamera(
    mediaSource: CameraXMediaSource,
    surfaceProvider: Preview.SurfaceProvider,
    previewView: PreviewView
) {
    val owner = mediaSource.lifecycleOwner ?: return
    mediaSource.surfaceProvider = surfaceProvider
    mediaSource.previewView = previewView
    val future = ProcessCameraProvider.getInstance(mediaSource.context)
    val provider = suspendCancellableCoroutine { cont ->
        future.addListener({ cont.resume(future.get()) }, ContextCompat.getMainExecutor(mediaSource.context))
    }
    if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
    val rotation = mediaSource.rotation.value
    val preview = Preview.Builder().build()
    preview.setSurfaceProvider(surfaceProvider)
    val imageCapture = ImageCapture.Builder()
        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
        .build()
    imageCapture.targetRotation = rotation
    val videoCapture = VideoCapture.withOutput(Recorder.Builder().build())
    videoCapture.targetRotation = rotation
    val selector = if (mediaSource.frontFacing) CameraSelector.DEFAULT_FRONT_CAMERA else CameraSelector.DEFAULT_BACK_CAMERA
    try {
        provider.unbindAll()
        provider.bindToLifecycle(owner, selector, preview, imageCapture, videoCapture)
        mediaSource.preview = preview
        mediaSource.imageCapture = imageCapture
        mediaSource.videoCapture = videoCapture
        mediaSource.view?.reverseButton?.isEnabled = true
    } catch (e: Exception) {
        mediaSource.view?.reportLog("CameraXMediaSource", "bindToLifecycle: ${e.message}")
        mediaSource.view?.showMessage("相机启动失败")
    }
}
