package batch

import com.jd.taronative.api.interfaces.templatefetcher.TNLoadInfo

/**
 * A batch template download request: the templates, the overall timeout in ms, a trace id.
 */
class BatchRequestInfo(
    val loadInfoList: List<TNLoadInfo>,
    val timeout: Long,
    val traceId: String? = null
)
