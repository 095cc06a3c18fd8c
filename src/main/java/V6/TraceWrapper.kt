package V6

import java.util.concurrent.ConcurrentHashMap

/**
 * The kinds of trace a template load records.
 */
enum class TraceType {
    BuildAnalysisTrace,
    RenderTrace,
    InteractionTrace
}

/**
 * One trace of a template load: named time stamps (mark) and values (record) collected under the
 * trace id and type, read back and cleared as a JSON package. The template engine's own tracer
 * (com.jd.silk.trace.TraceWrapper) is native; this keeps the same package in the JVM.
 */
class TraceWrapper(val traceId: String, val type: TraceType) {

    val traceType: TraceType
        get() = type

    fun mark(key: String) {
        tracer.traceTimestamp(traceId, type.ordinal, key)
    }

    fun markTime(key: String) {
        mark(key)
    }

    fun record(value: Any?, key: String) {
        tracer.traceInfo(traceId, type.ordinal, key, value.toString())
    }

    /**
     * The packages by trace id and type; each holds its entries in the order they came.
     */
    class Tracer {
        private val packages = ConcurrentHashMap<String, LinkedHashMap<String, Any>>()

        private fun key(origin: String, key: Int) = "$origin#$key"

        fun generateTracePackage(origin: String, key: Int) {
            packages[key(origin, key)] = LinkedHashMap()
        }

        fun traceTimestamp(origin: String, key: Int, tag: String) {
            val pkg = packages[key(origin, key)] ?: return
            synchronized(pkg) { pkg[tag] = System.currentTimeMillis() }
        }

        fun traceInfo(origin: String, key: Int, tag: String, info: String) {
            val pkg = packages[key(origin, key)] ?: return
            synchronized(pkg) { pkg[tag] = info }
        }

        fun traceIncrement(origin: String, key: Int, tag: String, value: Long) {
            val pkg = packages[key(origin, key)] ?: return
            synchronized(pkg) { pkg[tag] = ((pkg[tag] as? Long) ?: 0L) + value }
        }

        /**
         * The package as JSON text, then forgotten; "{}" when there is none.
         */
        fun getTracePackageAndClean(origin: String, key: Int): String {
            val pkg = packages.remove(key(origin, key)) ?: return "{}"
            synchronized(pkg) { return org.json.JSONObject(pkg as Map<*, *>).toString() }
        }

        /**
         * Milliseconds from the first to the last time stamp, as text; "0" with fewer than two.
         */
        fun getWholeDuration(origin: String, key: Int): String {
            val pkg = packages[key(origin, key)] ?: return "0"
            val times = synchronized(pkg) { pkg.values.filterIsInstance<Long>() }
            return if (times.size < 2) "0" else (times.max() - times.min()).toString()
        }

        /**
         * The stage of the last entry (the part of its tag before the first '.'); "" when empty.
         */
        fun getLastStage(origin: String, key: Int): String {
            val pkg = packages[key(origin, key)] ?: return ""
            val last = synchronized(pkg) { pkg.keys.lastOrNull() } ?: return ""
            return last.substringBefore('.')
        }
    }

    companion object {
        @JvmField
        val tracer = Tracer()

        @JvmStatic
        fun generateTracePackage(origin: String, key: Int) = tracer.generateTracePackage(origin, key)

        @JvmStatic
        fun getTracePackageAndClean(origin: String, key: Int): String = tracer.getTracePackageAndClean(origin, key)
    }
}
