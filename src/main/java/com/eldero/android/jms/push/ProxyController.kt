/*
 * Forwards each call made on a dynamic proxy to the wrapped Controller by reflection, using an
 * empty argument array when none is given and returning null for a null method.
 */
package com.eldero.android.jms.push

import com.eldero.android.jms.push.api.Controller

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

internal class ProxyController(private var mPushController: Controller) :
    InvocationHandler {
    override fun invoke(proxy: Any?, method: Method?, os: Array<out Any?>?): Any? {
        return method?.invoke(mPushController, *(os ?: arrayOf()))
    }
}
