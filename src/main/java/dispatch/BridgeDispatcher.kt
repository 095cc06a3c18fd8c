package dispatch

import android.app.Activity
import com.jd.taronative.api.TNContainer
import com.jd.taronative.api.TNValue
import com.jd.taronative.api.interfaces.IBridgeProcessor
import com.jd.taronative.api.interfaces.WithTNContextProcessor
import com.jd.taronative.base.IBridgeDispatcher
import com.jd.taronative.base.TNContext
import com.jd.taronative.utils.ColorParser
import com.jd.taronative.utils.TNLogger
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * "module.method" -> the container's processor for the module, else the one registered for all
 * containers. Template values are converted (functions become callbacks) on the way in, and the
 * result on the way out.
 */
class BridgeDispatcher : IBridgeDispatcher {

    private val globalProcessors = ConcurrentHashMap<String, IBridgeProcessor>()

    override fun register(module: String, processor: IBridgeProcessor) {
        globalProcessors[module] = processor
    }

    override fun call(
        processors: Map<String, IBridgeProcessor>?,
        activity: WeakReference<Activity>,
        method: String,
        context: TNContext,
        vararg params: TNValue
    ): Any? {
        val dot = method.indexOf('.')
        if (dot <= 0 || dot == method.length - 1) {
            TNLogger.bridgeError("call bridge fail, method must be module.method: $method")
            return null
        }
        val module = method.substring(0, dot)
        val name = method.substring(dot + 1)
        val processor = processors?.get(module) ?: globalProcessors[module]
        if (processor == null) {
            TNLogger.bridgeError("call bridge fail, no processor for module $module")
            return null
        }
        val args = ColorParser.toCallParams(context, arrayOf(*params))
        // A null template value stays null in its slot; processors check for it.
        @Suppress("UNCHECKED_CAST")
        val plainArgs = args as Array<Any>
        val result = if (processor is WithTNContextProcessor) {
            processor.execute(activity, context, name, *plainArgs)
        } else {
            val container = context.tnContainer ?: TNContainer(context.config, context)
            processor.execute(activity, WeakReference(container), name, *plainArgs)
        }
        return ColorParser.toJsValue(result, context)
    }
}
