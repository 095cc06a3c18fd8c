package com.eldero.snapshot

import java.io.File
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject
import toast.ToastUtils

/**
 * The end of an upload: the loading overlay goes; with URLs, the files' MIME types are filled in and the
 * result (complaint id and type, files with url and mimeType) goes to cameraRecorderListener. With
 * autoShowResult the screen then closes so the page shows it. No URLs means the upload failed and the
 * screen stays for another try.
 */
class UploadResultCallback(
    val activity: SnapshotActivity,
    val mimeType1: Ref.ObjectRef<String>,
    val mimeType2: Ref.ObjectRef<String>,
    val autoShowResult: Boolean,
    val file2Ref: Ref.ObjectRef<File?>,
    val file1Ref: Ref.ObjectRef<File?>
) : (List<String>) -> Unit {

    override fun invoke(urls: List<String>) {
        activity.runOnUiThread(SnapshotUiAction(activity, 1))
        if (urls.isEmpty()) {
            ToastUtils.show("上传失败，请重试")
            return
        }
        mimeType1.element = SnapshotActivity.fileUtils.mimeTypeOf(file1Ref.element)
        mimeType2.element = SnapshotActivity.fileUtils.mimeTypeOf(file2Ref.element)
        val files = JSONArray()
        urls.forEachIndexed { index, url ->
            files.put(JSONObject().put("url", url).put("mimeType", if (index == 0) mimeType1.element else mimeType2.element))
        }
        val result = JSONObject()
            .put("complaintId", SnapshotActivity.complaintId)
            .put("complaintType", SnapshotActivity.complaintType)
            .put("files", files)
        SnapshotActivity.cameraRecorderListener?.onResult(result.toString())
        if (autoShowResult) {
            activity.finish()
        }
    }
}
