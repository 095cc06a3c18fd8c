/*
 * Drives custom push messages through CustomMessageManager and checks what reaches the
 * JmsCustomActionCallback. Each message is JSON whose clientPageParams field holds a JSON array
 * string of key/value pairs. With popUp 0 a dialog is shown, and its positive button makes the
 * jump. With popUp 1 the jump happens at once. The callback appends one string per call to
 * actions, so each assertion checks both which callbacks fired and in what order.
 */
package com.eldero.android.jms.push.custom.message

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.eldero.android.jms.R
import com.eldero.android.jms.push.api.JmsCustomActionCallback
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CustomMessageManagerTest {

    /**
     * Shared log of callback calls. The second half of the test clears it so that calls from the
     * dialog do not leak into its assertion.
     */
    private val actions = mutableListOf<String>()
    private val callback = object : JmsCustomActionCallback {
        override fun onOpenActivity(activityName: String, params: String?) { actions += "activity $activityName $params" }
        override fun onOpenUrl(url: String) { actions += "url $url" }
        override fun onDismiss() { actions += "dismiss" }
    }

    /** A custom message: its extra params go as a JSON array of {key, value}. */
    private fun message(vararg params: Pair<String, String>): String {
        val array = JSONArray()
        params.forEach { array.put(JSONObject().put("key", it.first).put("value", it.second)) }
        // Every message carries the same webUrl and iid, which is why the url redirect and the
        // info_detail params below show these values.
        return JSONObject().put("webUrl", "http://127.0.0.1:18080/notice/3").put("iid", "m-3")
            .put("clientPageParams", array.toString()).toString()
    }

    @Test
    fun aTextMessageShowsItsDialogAndItsButtonJumps() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = CustomMessageManager.instance(activity)
        manager.handleCustomMessage(activity, message(
            "popUp" to "0", "contentType" to "txt", "title" to "Notice", "content" to "<p>Your permit is <b>ready</b></p>",
            "redirectType" to "info_detail", "jtServiceCode" to "S-9"
        ), callback)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Notice", dialog.findViewById<TextView>(R.id.dialog_tilte_tv).text.toString())
        // HTML content goes to the web view, plain text to the text view
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.dialog_webview).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.dialog_text).visibility)
        dialog.findViewById<TextView>(R.id.dialog_positive_btn).performClick()
        // The jump and the dismiss are only checked after the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle()
        // info_detail opens the service code as an activity, with the message's iid as params, and
        // then the dialog is dismissed.
        assertEquals(listOf("activity S-9 m-3", "dismiss"), actions)

        // popUp 1 jumps at once, each type with its own target
        actions.clear()
        manager.handleCustomMessage(activity, message("popUp" to "1", "redirectType" to "jtServiceCode", "jtServiceCode" to "S-9", "state" to "2"), callback)
        manager.handleCustomMessage(activity, message("popUp" to "1", "redirectType" to "info_list", "jtServiceCode" to "S-9"), callback)
        manager.handleCustomMessage(activity, message("popUp" to "1", "redirectType" to "url"), callback)
        manager.handleCustomMessage(activity, message("popUp" to "1", "redirectType" to "other"), callback)
        // Four messages give three entries. jtServiceCode passes state as params, info_list passes
        // an empty string (a null would print as null), and url opens webUrl. The unknown type
        // other reaches no callback.
        assertEquals(listOf("activity S-9 2", "activity S-9 ", "url http://127.0.0.1:18080/notice/3"), actions)
    }
}
