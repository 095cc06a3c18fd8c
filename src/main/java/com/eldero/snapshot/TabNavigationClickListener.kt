package com.eldero.snapshot

import android.app.Activity
import android.view.View

/**
 * The bottom bar of the snapshot screen (3 mine, 4 advice, 5 messages, 6 help): the choice goes to the
 * page that opened the screen, which shows that tab, and the screen closes.
 */
class TabNavigationClickListener(val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val page = when (id) {
            3 -> "mine"
            4 -> "advice"
            5 -> "msg"
            6 -> "help"
            else -> return
        }
        SnapshotActivity.cameraRecorderListener?.onNavigate(page)
        (v?.context as? Activity)?.finish()
    }
}
