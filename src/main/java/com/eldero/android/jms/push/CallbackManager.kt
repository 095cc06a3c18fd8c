/*
 * Holds one process-wide slot per push callback type. Each slot is volatile, so a callback
 * assigned on one thread is visible to reads on another. Every slot starts null and keeps only the
 * most recent assignment.
 */
package com.eldero.android.jms.push

import com.eldero.android.jms.push.api.JmsPushAliasCallback
import com.eldero.android.jms.push.api.JmsPushClickActionCallback
import com.eldero.android.jms.push.api.JmsPushClickCallback
import com.eldero.android.jms.push.api.JmsPushReceivedCallback
import com.eldero.android.jms.push.api.JmsPushRegisterCallback
import com.eldero.android.jms.push.api.JmsPushSettingCallback
import com.eldero.android.jms.push.api.JmsReceiveMessageCallback

internal object CallbackManager {
    /**
     * Every slot is nullable, so readers must null-check before invoking it, and assigning null
     * clears it.
     */
    @Volatile
    var aliasCallback: JmsPushAliasCallback? = null

    @Volatile
    var clickActionCallback: JmsPushClickActionCallback? = null

    @Volatile
    var clickCallback: JmsPushClickCallback? = null

    @Volatile
    var receivedCallback: JmsPushReceivedCallback? = null

    @Volatile
    var receiveMessageCallback: JmsReceiveMessageCallback? = null

    @Volatile
    var registerCallback: JmsPushRegisterCallback? = null

    /**
     * 推送设置回调
     */
    @Volatile
    var settingCallback: JmsPushSettingCallback? = null

}
