/*
 * Wraps another IMtaReporter so that every click, exposure and page-view call is posted to the
 * given executor as a runnable, which later forwards the same arguments to the wrapped reporter.
 * The caller returns as soon as the task is queued.
 */
package reporter

import com.jd.taronative.api.interfaces.AsyncTaskExecutor
import com.jd.taronative.api.interfaces.IMtaReporter
import org.json.JSONObject

/**
 * Moves the host's analytics calls onto the SDK's task executor ("taskThreadReport" switch), so
 * template events never report on the UI or engine thread.
 */
class Analytics(private val target: IMtaReporter, private val executor: AsyncTaskExecutor) : IMtaReporter {

    override fun click(
        eventId: String, eventParam: String, pageId: String, pageName: String, pageParam: String,
        nextPageName: String, jsonParam: String, params: JSONObject?
    ) {
        // The lambda captures the params reference rather than a copy, so if the executor runs it
        // later, any change made to that JSONObject in the meantime shows up in the report.
        executor.postRunnable {
            target.click(eventId, eventParam, pageId, pageName, pageParam, nextPageName, jsonParam, params)
        }
    }

    override fun exposure(
        eventId: String, eventParam: String, pageId: String, pageName: String, pageParam: String,
        nextPageName: String, jsonParam: String, params: JSONObject?
    ) {
        executor.postRunnable {
            target.exposure(eventId, eventParam, pageId, pageName, pageParam, nextPageName, jsonParam, params)
        }
    }

    override fun pv(pageName: String, pageParam: String, pageId: String, params: JSONObject?) {
        executor.postRunnable { target.pv(pageName, pageParam, pageId, params) }
    }
}
