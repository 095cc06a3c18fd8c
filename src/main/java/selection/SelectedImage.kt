package selection

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A picked picture or video as the gallery hands it back: [originalPath] is the picked file when
 * [path] is an edited copy of it; [type] 1 is a video (duration in ms, [thumbPath] its cover), 0 a
 * picture; [selNum] the pick order.
 */
@Parcelize
class SelectedImage(
    var originalPath: String? = null,
    var path: String? = null,
    var name: String? = null,
    var mimeType: String? = null,
    var thumbPath: String? = null,
    var width: Int = 0,
    var height: Int = 0,
    var size: Int = 0,
    var orientation: Int = 0,
    var selNum: Int = 0,
    var bucket: String? = null,
    var type: Int = 0,
    var duration: Long = 0,
    var dateTaken: String? = null,
    var videoId: Int = 0
) : Parcelable {
    fun isVideo(): Boolean = type == 1 || mimeType?.startsWith("video/") == true
}
