package V6

/**
 * What a trace measures; its ordinal is the trace package's key.
 */
enum class TraceType {
    BuildAnalysisTrace,
    PageAnalysisTrace,
    EventAnalysisTrace
}
