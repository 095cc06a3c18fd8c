package container

import com.jd.taronative.bridge.INativeCall
import com.jd.taronative.utils.TNLogger

/**
 * The bridge context of a pre-build: no container is shown, so engine calls are only logged.
 */
class PreBuildContext : INativeCall {
    override fun call(name: String, callbackId: String, vararg args: Any): Any? {
        TNLogger.debug("prebuild call ", name, " ", callbackId)
        return null
    }
}
