/*
 * Posts a JSON envelope of appId, interfaceId and bizContent to the gateway path on the configured
 * host, copying each key of the header JSON into an HTTP header. An HTTP failure, an empty body,
 * or a GatewayResponse not marked success with the success code throws IOException. Otherwise data
 * is the result: returned as is for String, parsed by Gson into responseType for other types, and
 * null when absent.
 */
package com.eldero.jmportal.rtn.request

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import com.eldero.android.jmportal.config.AppConfig
import com.google.gson.Gson
import kotlinx.serialization.json.Json
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

/**
 * A call through the JPaaS gateway: appId and interfaceId name the service, bizContent is its JSON
 * argument, header a JSON object of extra HTTP headers. The gateway answers a GatewayResponse whose data
 * is the service's answer. Blocking: call it off the main thread.
 */
object JpaasRequest {
    private const val PATH = "api/jpaas/gateway"
    /**
     * One client is shared by all calls: 15 seconds to connect, 30 to read.
     */
    private val client = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
    private val json = Json { ignoreUnknownKeys = true }

    @JvmStatic
    fun <T : Any> request(
        appId: String,
        interfaceId: String,
        bizContent: String,
        header: String,
        responseType: KClass<T>
    ): T? {
        val body = JSONObject()
            .put("appId", appId)
            .put("interfaceId", interfaceId)
            .put("bizContent", bizContent)
            .toString()
        // trimEnd keeps a single slash whether or not the host ends in one.
        val builder = Request.Builder()
            .url(AppConfig.getHostUrl().trimEnd('/') + "/" + PATH)
            .post(body.toRequestBody("application/json; charset=utf-8".toMediaType()))
        // An empty string sends no extra headers; any other value must be a JSON object, or
        // JSONObject throws.
        if (header.isNotEmpty()) {
            val headers = JSONObject(header)
            for (name in headers.keys()) {
                // A repeated name replaces the earlier value; non-string values are sent as their
                // text.
                builder.header(name, headers.optString(name))
            }
        }
        val text = client.newCall(builder.build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            response.body?.string() ?: throw IOException("empty response")
        }
        val gateway = json.decodeFromString(GatewayResponse.serializer(), text)
        if (!gateway.success || gateway.code != GatewayResponse.SUCCESS_CODE) {
            throw IOException(gateway.msg?.takeIf { it.isNotEmpty() } ?: "gateway code ${gateway.code}")
        }
        val data = gateway.data ?: return null
        @Suppress("UNCHECKED_CAST")
        return if (responseType == String::class) data as T else Gson().fromJson(data, responseType.java)
    }
}
