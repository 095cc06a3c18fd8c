/*
 * Callback that receives messages as a list, which may be null.
 */
package com.eldero.android.jms.push.api

import com.eldero.android.jms.push.bean.RemindMessageBean

interface JmsReceiveMessageCallback {

    //批量处理消息
    fun handleMessage(messages : List<RemindMessageBean>?)

}
