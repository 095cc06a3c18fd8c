package selection

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A picked picture or video: its path, thumbnail, size, duration (ms) and MIME type. */
@Parcelize
class SelectedImage(
    var path: String? = null,
    var thumbPath: String? = null,
    var width: Int = 0,
    var height: Int = 0,
    var duration: Long = 0,
    var mimeType: String? = null
) : Parcelable {
    fun isVideo(): Boolean = mimeType?.startsWith("video/") == true
}
