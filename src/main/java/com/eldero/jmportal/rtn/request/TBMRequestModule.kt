/*
 * Bridges a promise-based JavaScript call to a native gateway request. requestJpaas reads four
 * string parameters and launches a coroutine in a GNetScope built with Main and ON_DESTROY. The
 * request and JSON parsing run on the IO dispatcher. The returned JSON text is converted through
 * Gson into a native map that resolves the promise. Any throwable raised along the way is printed
 * and rejects the promise with its message.
 */
package com.eldero.jmportal.rtn.request

import androidx.lifecycle.Lifecycle
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.eldero.android.platform.network.scope.GNetScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TBMRequestModule(val reactContext: ReactApplicationContext) : NativeRequestSpec(reactContext) {

    override fun getName(): String {
        return NAME
    }

    override fun requestJpaas(params: ReadableMap?, promise: Promise?) {
        params?.let { param ->
            GNetScope(Lifecycle.Event.ON_DESTROY, Dispatchers.Main).launch {
                // The blocking request and the parsing both run here, off the Main dispatcher that
                // the scope was constructed with.
                withContext(Dispatchers.IO) {
                    var mThrowable: Throwable? = null
                    try {
                        // Null values are replaced by empty strings, so JpaasRequest.request
                        // always receives non-null arguments.
                        val appId = param.getString("appId") ?: ""
                        val interfaceId = param.getString("interfaceId") ?: ""
                        val bizContent = param.getString("bizContent") ?: ""
                        val header = param.getString("header") ?: ""
                        val data = JpaasRequest.request(
                            appId = appId,
                            interfaceId = interfaceId,
                            bizContent = bizContent,
                            header = header,
                            responseType = String::class
                        )
                        data?.let {
                            // The body must be a JSON object; an array or malformed text throws
                            // and ends up as a rejection. Gson maps numbers to Double, so
                            // {"code":200} reaches JavaScript as 200.0.
                            val resultMap: Map<String, Any> = Gson().fromJson(it,
                                object : TypeToken<Map<String, Any>>() {}.type)
                            promise?.resolve(Arguments.makeNativeMap(resultMap))
                        }
                    } catch (mThr: Throwable) {
                        // Errors from reading parameters, the request or parsing are all captured
                        // here and handled once, after the try block.
                        mThrowable = mThr
                    }
                    // 错误信息返回给RN
                    mThrowable?.let {
                        it.printStackTrace()
                        promise?.reject(it.message)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * This name is what getName reports to the JavaScript side.
         */
        const val NAME = "DHRTNRequest"
    }
}
