package media

import org.json.JSONObject

/**
 * An event of the template video components handed to an EventSubscriber: its name and payload.
 */
class VideoTranscoder(val name: String, val data: JSONObject? = null)
