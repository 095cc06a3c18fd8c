package tnsupport

import com.jd.taronative.base.IJSONDataListener
import com.jd.taronative.base.TNContext
import org.json.JSONArray

/**
 * Hands the engine's build result to the tree's listener, keeping a copy for translate() first.
 */
class DataListenerWrapper(var listener: IJSONDataListener?, private val context: TNContext) {

    fun onJsonData(json: JSONArray?, useCacheTemplate: Boolean) {
        context.saveData(json)
        listener?.onJsonData(json, useCacheTemplate)
    }
}
