package com.eldero.android.jmportal.bridge.rnbridge.snapshot

/**
 * The actions of the precautions dialog. Built as (activity, type) it is the agreement line: it opens the
 * full notes the agreement names (type 2 -> 1, 4 -> 3). Built as (type, activity) it is the confirmation:
 * for the gallery notes (types 2 and 4) it goes on to pick a file from the gallery.
 */
class ConfirmClickListener private constructor(
    private val activity: SnapshotActivity,
    private val type: Int,
    private val confirm: Boolean
) : () -> Unit {

    constructor(activity: SnapshotActivity, type: Int) : this(activity, type, false)

    constructor(type: Int, activity: SnapshotActivity) : this(activity, type, true)

    override fun invoke() {
        if (!confirm) {
            activity.showPrecautions(type - 1)
        } else if (type == 2 || type == 4) {
            SnapshotClickListener.pickFromGallery(activity, if (type == 2) "video/*" else "*/*") { uri ->
                activity.uri3 = uri
                val mime = activity.contentResolver.getType(uri)
                SnapshotClickListener.showPreview(activity, uri, mime == null || !mime.startsWith("image"))
            }
        }
    }
}
