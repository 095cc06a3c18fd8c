/*
 * Dispatches the snapshot screen's clicks by id onto its SnapshotActivity: the torch,
 * system-camera photos and videos, gallery picks, the preview overlay, the two photo slots, tab
 * switching, leaving for other pages and confirming the result. A capture inserts an empty
 * media-store entry, launches the system camera into it through a one-shot activity-result
 * launcher, and deletes the entry when the camera reports no success. Confirming passes "video" or
 * "image" to notifyCallback and finishes the activity; navigating answers the held JS callback
 * with the target page before finishing.
 */
package com.eldero.android.jmportal.bridge.rnbridge.snapshot

import android.content.ContentValues
import android.content.Context
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.Glide
import com.eldero.android.jmportal.bridge.rnbridge.RnCallbackHolder
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

/**
 * The clicks of the snapshot screen. This screen holds no camera of its own: pictures and videos are taken
 * with the system camera and chosen from the gallery, each answering through the activity-result registry.
 */
class SnapshotClickListener(val activity: SnapshotActivity, val id: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val a = activity
        when (id) {
            0 -> {
                // The torch state lives only in the icon's selected flag, flipped after
                // setTorchMode returns, so a thrown error leaves the icon unchanged.
                val on = !a.flashlightIv.isSelected
                try {
                    val manager = a.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                    // Uses the first listed camera id; with no cameras nothing is switched but the
                    // icon still flips.
                    manager.cameraIdList.firstOrNull()?.let { manager.setTorchMode(it, on) }
                    a.flashlightIv.isSelected = on
                } catch (e: Exception) {
                    logging.AppLog.error("Snapshot", e)
                }
            }
            1 -> {
                // The record button gives way to a progress bar until the camera answers; the
                // callback swaps them back whatever the outcome.
                a.buttonRecord.visibility = View.GONE
                a.buttonRecordPb.visibility = View.VISIBLE
                capture(a, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4", ActivityResultContracts.CaptureVideo()) { uri ->
                    a.buttonRecordPb.visibility = View.GONE
                    a.buttonRecord.visibility = View.VISIBLE
                    if (uri != null) {
                        a.capturedUri = uri
                        showPreview(a, uri, true)
                    }
                }
            }
            10 -> {
                a.buttonRecordPb.visibility = View.GONE
                a.buttonRecord.visibility = View.VISIBLE
            }
            2 -> navigate("mine")
            3 -> navigate("advice")
            4 -> navigate("msg")
            5 -> navigate("help")
            // Tab 1 shows the precautions of type 2, any other tab those of type 4.
            6 -> a.showPrecautions(if (a.currentTab == 1) 2 else 4)
            7 -> selectTab(a.tabPhotoComplaint, 0)
            8 -> selectTab(a.tabVideoComplaint, 1)
            9 -> selectTab(a.tabFacilityRepair, 2)
            11 -> {
                (a.capturedUri ?: a.uri3)?.let {
                    a.buttonPlay.visibility = View.GONE
                    a.videoPreview.setVideoURI(it)
                    a.videoPreview.start()
                }
            }
            12 -> a.uri1?.let { a.showImage(it) }
            13 -> a.uri2?.let { a.showImage(it) }
            14 -> {
                a.uri1 = null
                a.imagePreview1.setImageDrawable(null)
                a.deleteImage1.visibility = View.GONE
                // Emptying either slot hides confirm until both slots are filled again.
                a.homeButtonConfirm.visibility = View.GONE
            }
            15 -> {
                a.uri2 = null
                a.imagePreview2.setImageDrawable(null)
                a.deleteImage2.visibility = View.GONE
                a.homeButtonConfirm.visibility = View.GONE
            }
            16 -> {
                a.videoPreview.stopPlayback()
                a.previewRl.visibility = View.GONE
                // Closing the overlay drops both the captured and the picked file, so neither goes
                // into the result.
                a.capturedUri = null
                a.uri3 = null
            }
            17 -> {
                val uri = a.capturedUri ?: a.uri3
                val mime = uri?.let { a.contentResolver.getType(it) }
                // Tab 1 always reports video; otherwise the resolver's MIME type decides, and an
                // unknown type or no file reports image.
                a.notifyCallback(if (a.currentTab == 1 || mime?.startsWith("video") == true) "video" else "image")
                a.finish()
            }
            18 -> {
                capture(a, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg", ActivityResultContracts.TakePicture()) { uri ->
                    if (uri == null) return@capture
                    if (a.currentTab == 0) {
                        // The photo complaint takes two pictures into the two slots.
                        if (a.uri1 == null) {
                            a.uri1 = uri
                            Glide.with(a).load(uri).into(a.imagePreview1)
                            a.deleteImage1.visibility = View.VISIBLE
                        } else {
                            a.uri2 = uri
                            Glide.with(a).load(uri).into(a.imagePreview2)
                            a.deleteImage2.visibility = View.VISIBLE
                        }
                        if (a.uri1 != null && a.uri2 != null) {
                            a.homeButtonConfirm.visibility = View.VISIBLE
                            a.homeButtonConfirm.setOnClickListener(SnapshotClickListener(a, 17))
                        }
                    } else {
                        a.capturedUri = uri
                        showPreview(a, uri, false)
                    }
                }
            }
        }
    }

    private fun selectTab(tab: android.widget.TextView, index: Int) {
        activity.selectTab(tab)
        activity.currentTab = index
    }

    /** The bottom bar leaves the screen for one of the page's tabs. */
    private fun navigate(page: String) {
        // Answers the held JS callback, if any, with {"navigate": page}; RnCallbacks clears the
        // holder before invoking it, so it is used once.
        RnCallbackHolder.callback?.let { RnCallbacks.answer(it) { JSONObject().put("navigate", page).toString() } }
        activity.finish()
    }

    companion object {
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
            // Confirm stays hidden while the overlay shows; only the photo slots or the overlay's
            // own controls bring a result forward.
            a.homeButtonConfirm.visibility = View.GONE
        }

        fun pickFromGallery(a: SnapshotActivity, mimeType: String, onPicked: (Uri) -> Unit) {
            launchOnce(a, ActivityResultContracts.GetContent(), mimeType) { uri -> uri?.let(onPicked) }
        }

        /** Takes a picture or video with the system camera into a new media-store entry. */
        private fun capture(
            a: SnapshotActivity,
            collection: Uri,
            mimeType: String,
            contract: ActivityResultContract<Uri, Boolean>,
            onDone: (Uri?) -> Unit
        ) {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, "snapshot_" + System.currentTimeMillis())
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            }
            // If the media store refuses the insert, onDone gets null and no camera is launched.
            val target = a.contentResolver.insert(collection, values) ?: return onDone(null)
            launchOnce(a, contract, target) { ok ->
                if (ok != true) a.contentResolver.delete(target, null, null)
                onDone(if (ok == true) target else null)
            }
        }

        private fun <I, O> launchOnce(a: SnapshotActivity, contract: ActivityResultContract<I, O>, input: I, onResult: (O) -> Unit) {
            var launcher: ActivityResultLauncher<I>? = null
            // Each launch registers under a fresh key from the counter and without a lifecycle
            // owner, so the launcher must unregister itself, which it does on its first result.
            launcher = a.activityResultRegistry.register("snapshot#" + keys.incrementAndGet(), contract) { result ->
                launcher?.unregister()
                onResult(result)
            }
            launcher.launch(input)
        }
    }
}
