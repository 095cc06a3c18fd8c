package V6

import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * One load's trace: timestamps (mark), durations and values (record) collected in a package kept
 * by trace id and type, read and dropped when the load is reported.
 */
class TraceWrapper(val traceId: String, val type: TraceType) {

    val traceType: TraceType
        get() = type

    fun mark(key: String) {
        tracer.put(traceId, type.ordinal, key, System.currentTimeMillis())
    }

    fun markTime(key: String) = mark(key)

    fun record(value: Any?, key: String) {
        tracer.put(traceId, type.ordinal, key, value)
    }

    /**
     * The packages of all traces, with the last stage each one reached.
     */
    class Tracer {
        private val packages = ConcurrentHashMap<String, JSONObject>()
        private val lastStages = ConcurrentHashMap<String, String>()

        private fun key(traceId: String, type: Int) = "$traceId#$type"

        fun generate(traceId: String, type: Int) {
            packages[key(traceId, type)] = JSONObject()
        }

        fun put(traceId: String, type: Int, name: String, value: Any?) {
            val k = key(traceId, type)
            val pkg = packages.getOrPut(k) { JSONObject() }
            synchronized(pkg) {
                pkg.put(name, value)
            }
            lastStages[k] = name
        }

        fun takeAndClean(traceId: String, type: Int): String {
            val k = key(traceId, type)
            lastStages.remove(k)
            return packages.remove(k)?.toString() ?: "{}"
        }

        fun getLastStage(traceId: String, type: Int): String = lastStages[key(traceId, type)] ?: ""
    }

    companion object {
        @JvmStatic
        val tracer = Tracer()

        @JvmStatic
        fun generateTracePackage(traceId: String, type: Int) = tracer.generate(traceId, type)

        @JvmStatic
        fun getTracePackageAndClean(traceId: String, type: Int): String = tracer.takeAndClean(traceId, type)
    }
}
