/*
 * Routes each click on the snapshot screen by its id, reading and changing the activity's shared
 * state: complaintMode (0 photos, 1 a recording, 2 a picked file), fileLimit and the photo, record
 * and video uris. Photos and recordings are written to new files from fileUtils and then either
 * fill the two photo slots or open the overlay through showPreview. A recording starts here and
 * ends through id 9 or the RecordCountDownTimer. The companion runs one-shot gallery picks through
 * the activity's result registry.
 */
package com.eldero.snapshot

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.VideoRecordEvent
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import toast.ToastUtils
import java.util.concurrent.atomic.AtomicInteger

/**
 * The clicks of the snapshot screen: 0 retake, 1 confirm the preview, 2 take a picture, 3 gallery,
 * 4-6 the tabs, 7 confirm the two photos, 8 start and 9 stop recording, 10 torch, 11 play the video,
 * 12-13 show and 14-15 delete a photo.
 */
class SnapshotClickListener(val activity: SnapshotActivity, val id: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val a = activity
        when (id) {
            // Retake hides the preview and clears only what it showed: the recording in mode 1; in
            // mode 2 the picked file, going back to mode 1 if the video tab's indicator is
            // visible, else 0; in photo mode only a one-photo slot, as two-slot photos are cleared
            // by ids 14 and 15.
            0 -> {
                a.videoPreview.stopPlayback()
                a.previewRl.visibility = View.GONE
                when (a.complaintMode) {
                    1 -> a.recordUri = null
                    2 -> {
                        a.videoUri = null
                        a.complaintMode = if (a.tabVideoComplaintIndicator.visibility == View.VISIBLE) 1 else 0
                    }
                    else -> if (a.fileLimit == 1) a.photoUri1 = null
                }
            }
            1, 7 -> a.submitFiles(true)
            2 -> takePicture(a)
            // The gallery first shows the precautions dialog: type 2 with the video tab's
            // indicator visible, else 4.
            3 -> a.showPrecautionDialog(if (a.tabVideoComplaintIndicator.visibility == View.VISIBLE) 2 else 4)
            // Photo complaint takes two photos, the video tab one recording, facility repair one
            // photo.
            4 -> selectTab(a.tabPhotoComplaint, 0, 2)
            5 -> selectTab(a.tabVideoComplaint, 1, 1)
            6 -> selectTab(a.tabFacilityRepair, 0, 1)
            8 -> startRecording(a)
            9 -> {
                // Stopping is refused until the timer in use is a RecordCountDownTimer past its
                // 5-second phase; a null or other timer counts as not ready.
                if ((a.recordTimer as? RecordCountDownTimer)?.isReady == true) {
                    a.activeRecording?.stop()
                } else {
                    ToastUtils.show("视频时长不能少于5秒")
                }
            }
            10 -> {
                // The icon's selected state is flipped only after enableTorch returns; an unset
                // camera throws UninitializedPropertyAccessException and leaves the icon as it
                // was.
                val on = !a.flashlightIv.isSelected
                try {
                    a.camera.cameraControl.enableTorch(on)
                    a.flashlightIv.isSelected = on
                } catch (e: UninitializedPropertyAccessException) {
                    ToastUtils.show("相机未就绪")
                }
            }
            11 -> {
                // Mode 2 plays the picked file, any other mode the recording; with no uri the play
                // button stays.
                val uri = if (a.complaintMode == 2) a.videoUri else a.recordUri
                if (uri != null) {
                    a.buttonPlay.visibility = View.GONE
                    a.videoPreview.setVideoURI(uri)
                    a.videoPreview.start()
                }
            }
            12 -> a.photoUri1?.let { a.showFullImage(it) }
            13 -> a.photoUri2?.let { a.showFullImage(it) }
            // Deleting either photo hides confirm, which is shown only with both slots full.
            14 -> {
                a.photoUri1 = null
                a.imagePreview1.setImageDrawable(null)
                a.deleteImage1.visibility = View.GONE
                a.homeButtonConfirm.visibility = View.GONE
            }
            15 -> {
                a.photoUri2 = null
                a.imagePreview2.setImageDrawable(null)
                a.deleteImage2.visibility = View.GONE
                a.homeButtonConfirm.visibility = View.GONE
            }
        }
    }

    /** A tab sets what is taken (mode 0 photos, 1 a recording) and how many files; earlier photos go. */
    private fun selectTab(tab: TextView, mode: Int, fileLimit: Int) {
        val a = activity
        a.selectTab(tab)
        a.complaintMode = mode
        a.fileLimit = fileLimit
        a.photoUri1 = null
        a.photoUri2 = null
        a.imagePreview1.setImageDrawable(null)
        a.imagePreview2.setImageDrawable(null)
        a.deleteImage1.visibility = View.GONE
        a.deleteImage2.visibility = View.GONE
        a.homeButtonConfirm.visibility = View.GONE
    }

    private fun takePicture(a: SnapshotActivity) {
        val capture = a.imageCapture ?: return ToastUtils.show("相机未就绪")
        val file = SnapshotActivity.fileUtils.createFile(a, "jpg")
        capture.takePicture(
            ImageCapture.OutputFileOptions.Builder(file).build(),
            ContextCompat.getMainExecutor(a),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // When the result carries no uri, the written file's own uri is used.
                    val uri = outputFileResults.savedUri ?: Uri.fromFile(file)
                    if (a.fileLimit >= 2) {
                        // The photo complaint fills two slots, then offers to send them.
                        if (a.photoUri1 == null) {
                            a.photoUri1 = uri
                            Glide.with(a).load(uri).into(a.imagePreview1)
                            a.deleteImage1.visibility = View.VISIBLE
                        } else {
                            a.photoUri2 = uri
                            Glide.with(a).load(uri).into(a.imagePreview2)
                            a.deleteImage2.visibility = View.VISIBLE
                        }
                        if (a.photoUri1 != null && a.photoUri2 != null) {
                            a.homeButtonConfirm.visibility = View.VISIBLE
                            a.homeButtonConfirm.setOnClickListener(SnapshotClickListener(a, 7))
                        }
                    } else {
                        // In a one-file mode the photo opens in the preview; retake clears it when
                        // fileLimit is 1.
                        a.photoUri1 = uri
                        showPreview(a, uri, false)
                    }
                }

                override fun onError(exception: ImageCaptureException) {
                    ToastUtils.show("拍照失败: ${exception.message}")
                }
            })
    }

    private fun startRecording(a: SnapshotActivity) {
        val capture = a.videoCapture
        // A second start while isRecording is true, or with no VideoCapture bound, does nothing.
        if (a.isRecording || capture == null) return
        val file = SnapshotActivity.fileUtils.createFile(a, "mp4")
        a.isRecording = true
        a.activeRecording = capture.output
            .prepareRecording(a, FileOutputOptions.Builder(file).build())
            .start(ContextCompat.getMainExecutor(a)) { event ->
                if (event is VideoRecordEvent.Finalize) {
                    // A recording cut short (back, or leaving the screen) was already reset and is dropped.
                    val kept = a.isRecording
                    // These run for every finalized recording, before the file is either kept or
                    // deleted.
                    a.resetRecordUi()
                    a.activeRecording = null
                    if (!kept || event.hasError()) {
                        file.delete()
                    } else {
                        a.recordUri = event.outputResults.outputUri
                        a.complaintMode = 1
                        showPreview(a, a.recordUri!!, true)
                    }
                }
            }
        // While recording, the tabs and record button are hidden and the progress shown; the timer
        // starts in its 5-second minimum phase.
        a.bottomTab.visibility = View.GONE
        a.buttonRecord.visibility = View.GONE
        a.buttonRecordPb.visibility = View.VISIBLE
        a.startRecordTimer(RecordCountDownTimer.MIN_MILLIS, false)
    }

    companion object {
        /**
         * Gives each registration a distinct key, so overlapping picks don't share a registry
         * entry.
         */
        private val keys = AtomicInteger()

        /** Shows the preview overlay with a picture or a video (with its play button). */
        fun showPreview(a: SnapshotActivity, uri: Uri, video: Boolean) {
            a.previewRl.visibility = View.VISIBLE
            if (video) {
                a.imagePreview.visibility = View.GONE
                a.videoPreview.visibility = View.VISIBLE
                a.buttonPlay.visibility = View.VISIBLE
                a.videoPreview.setVideoURI(uri)
            } else {
                a.videoPreview.visibility = View.GONE
                a.buttonPlay.visibility = View.GONE
                a.imagePreview.visibility = View.VISIBLE
                Glide.with(a).load(uri).into(a.imagePreview)
            }
        }

        fun pickFromGallery(a: SnapshotActivity, mimeType: String, onPicked: (Uri) -> Unit) {
            // A cancelled pick yields null and calls nothing.
            launchOnce(a, ActivityResultContracts.GetContent(), mimeType) { uri -> uri?.let(onPicked) }
        }

        private fun <I, O> launchOnce(a: SnapshotActivity, contract: ActivityResultContract<I, O>, input: I, onResult: (O) -> Unit) {
            // The launcher unregisters itself on its first result; the var lets the callback reach
            // the launcher the same call returns.
            var launcher: ActivityResultLauncher<I>? = null
            launcher = a.activityResultRegistry.register("snapshot-jt#" + keys.incrementAndGet(), contract) { result ->
                launcher?.unregister()
                onResult(result)
            }
            launcher.launch(input)
        }
    }
}
