package callback

/**
 * Receives what the snapshot screen hands back to the page that opened it: the uploaded files, or the
 * page of the bottom bar the user chose.
 */
interface CameraRecorderListener {
    /** A JSON object: complaintId, complaintType and files [{url, mimeType}]. */
    fun onResult(result: String)

    /** One of "mine", "advice", "msg", "help". */
    fun onNavigate(page: String)
}
