/*
 * Sends the push server's report calls. Each public method fills a JsonObject with its own fields
 * plus the shared device or user fields, then passes it with an interface id and app id to report,
 * which runs call and turns the JSON answer into a ReportResponse. findMessage uses call directly
 * and keeps only the answer's data field as text. call chooses the direct or gateway route from
 * PushConfig.IS_GATEWAY on every call and fetches a sign first on the gateway route. All calls
 * share the one Retrofit client and Gson instance.
 */
package com.eldero.android.jms.network

import com.eldero.android.jms.network.response.ReportResponse
import com.eldero.android.jms.network.response.jpaas.CreateSignResponse
import com.eldero.android.jms.network.response.jpaas.GatewayResponse
import com.eldero.android.jms.push.PushConfig
import com.eldero.android.jms.push.enumclz.PushDevice
import com.eldero.android.jms.push.util.getAppVersionName
import com.eldero.android.jms.push.util.getBrand
import com.eldero.android.jms.push.util.getModel
import com.eldero.android.jms.push.util.getOsVersionName
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The push server's report calls (PushConfig.BASE_URL). Each call is named by its interface id
 * (PushConfig.*_INTERFACE_ID) and sends its fields as a JSON object.
 *
 * Directly (IS_GATEWAY false) a call is POST jms/{interfaceId} and answers a ReportResponse.
 * Through the gateway (IS_GATEWAY true) it is POST jpaas/gateway/{interfaceId} with the app id and
 * a sign from jpaas/createSign in its headers; the gateway answers a GatewayResponse whose data is
 * the service's answer. The last two parameters of each call are isRetry and sign: callers pass
 * false and "", a sign is then made for the call, and a sign the gateway refuses is made again
 * once (isRetry true).
 */
internal object ReportService {

    /** Gateway code for a sign it does not take (unknown or expired). */
    private const val SIGN_INVALID_CODE = 401

    /**
     * The same Gson parses Retrofit bodies and the JSON converted by hand in report and call, so
     * both follow one set of field rules.
     */
    private val gson = Gson()

    /**
     * Built on first use, so PushConfig.BASE_URL is read only then; a later change to it does not
     * reach this client.
     */
    private val api: Api by lazy {
        Retrofit.Builder()
            .baseUrl(PushConfig.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(Api::class.java)
    }

    private interface Api {
        @POST("jms/{interfaceId}")
        suspend fun call(@Path("interfaceId") interfaceId: String, @Body body: JsonObject): JsonObject

        @POST("jpaas/createSign")
        suspend fun createSign(@Body body: JsonObject): CreateSignResponse

        @POST("jpaas/gateway/{interfaceId}")
        suspend fun gateway(
            @Path("interfaceId") interfaceId: String,
            @Header("appId") appId: String,
            @Header("sign") sign: String,
            @Body body: JsonObject
        ): GatewayResponse
    }

    suspend fun sendRegToken(token: String, deviceType: PushDevice, errorMsg: String?, isRetry: Boolean = false, sign: String = ""): ReportResponse {
        val body = deviceBody(token, deviceType, errorMsg)
        return report(PushConfig.REPORT_TOKEN_INTERFACE_ID, PushConfig.REPORT_TOKEN_APP_ID, body, isRetry, sign)
    }

    /**
     * Uses the same interface id as sendRegToken; this body also carries alias, mobile and certNo.
     */
    suspend fun sendRegTokenAndAlias(token: String, alias: String, deviceType: PushDevice, errorMsg: String?, isRetry: Boolean = false, sign: String = ""): ReportResponse {
        val body = deviceBody(token, deviceType, errorMsg)
        body.addProperty("alias", alias)
        body.addProperty("mobile", PushConfig.MOBILE)
        body.addProperty("certNo", PushConfig.CERT_NO)
        return report(PushConfig.REPORT_TOKEN_INTERFACE_ID, PushConfig.REPORT_TOKEN_APP_ID, body, isRetry, sign)
    }

    suspend fun deleteRegTokenAndAlias(token: String, alias: String, deviceType: PushDevice, isRetry: Boolean = false, sign: String = ""): ReportResponse {
        // errorMsg is null here, so the body has no errorMsg field; operate set to delete tells
        // this call apart from registration on the same interface.
        val body = deviceBody(token, deviceType, null)
        body.addProperty("alias", alias)
        body.addProperty("operate", "delete")
        return report(PushConfig.REPORT_TOKEN_INTERFACE_ID, PushConfig.REPORT_TOKEN_APP_ID, body, isRetry, sign)
    }

    suspend fun sendMsgClick(msgId: String, pushType: String, equipmentType: String, isRetry: Boolean = false, sign: String = ""): ReportResponse {
        val body = JsonObject()
        body.addProperty("msgId", msgId)
        body.addProperty("pushType", pushType)
        body.addProperty("equipmentType", equipmentType)
        body.addProperty("uniqueId", PushConfig.UNIQUE_ID)
        return report(PushConfig.REPORT_MSG_CLICK_INTERFACE_ID, PushConfig.REPORT_MSG_CLICK_APP_ID, body, isRetry, sign)
    }

    suspend fun pushOnline(userId: String, isRetry: Boolean = false, sign: String = ""): ReportResponse {
        // The user calls send userId and uniqueId under the JMS gateway app id rather than a
        // report app id.
        val body = userBody(userId)
        return report(PushConfig.ONLINE_INTERFACE_ID, PushConfig.JMS_GATEWAY_APP_ID, body, isRetry, sign)
    }

    suspend fun modifyNotifyState(userId: String, notifyState: String, isRetry: Boolean = false, sign: String = ""): ReportResponse {
        val body = userBody(userId)
        body.addProperty("notifyState", notifyState)
        return report(PushConfig.NOTIFY_STATE_INTERFACE_ID, PushConfig.JMS_GATEWAY_APP_ID, body, isRetry, sign)
    }

    suspend fun pushMessage(iid: String, touchCode: String, isRetry: Boolean = false, sign: String = ""): ReportResponse {
        val body = JsonObject()
        body.addProperty("iid", iid)
        body.addProperty("touchCode", touchCode)
        return report(PushConfig.PUSH_MESSAGE_INTERFACE_ID, PushConfig.JMS_GATEWAY_APP_ID, body, isRetry, sign)
    }

    suspend fun updateTouchState(iid: String, touchCode: String, state: Int, isRetry: Boolean = false, sign: String = ""): ReportResponse {
        val body = JsonObject()
        body.addProperty("iid", iid)
        body.addProperty("touchCode", touchCode)
        body.addProperty("state", state)
        return report(PushConfig.UPDATE_STATE_INTERFACE_ID, PushConfig.JMS_GATEWAY_APP_ID, body, isRetry, sign)
    }

    /**
     * 查询用户的应用内消息
     * @return the messages as the server's JSON text, null when it answers none
     */
    suspend fun findMessage(userId: String, isRetry: Boolean = false, sign: String = ""): String? {
        val body = userBody(userId)
        val data = call(PushConfig.FIND_MESSAGE_INTERFACE_ID, PushConfig.JMS_GATEWAY_APP_ID, body, isRetry, sign)
        // An answer of {"data":[...]} yields the text [...]; a missing or JSON-null data field, or
        // a null answer, yields null.
        return data?.get("data")?.takeUnless { it.isJsonNull }?.toString()
    }

    private fun deviceBody(token: String, deviceType: PushDevice, errorMsg: String?): JsonObject {
        val body = JsonObject()
        body.addProperty("token", token)
        body.addProperty("deviceType", deviceType.value)
        body.addProperty("uniqueId", PushConfig.UNIQUE_ID)
        body.addProperty("packageName", PushConfig.PACKAGE_NAME)
        body.addProperty("brand", getBrand())
        body.addProperty("model", getModel())
        body.addProperty("osVersion", getOsVersionName())
        body.addProperty("appVersion", getAppVersionName())
        // The field is left out rather than set to null when there is no error, so the server sees
        // no errorMsg key.
        if (errorMsg != null) body.addProperty("errorMsg", errorMsg)
        return body
    }

    private fun userBody(userId: String): JsonObject {
        val body = JsonObject()
        body.addProperty("userId", userId)
        body.addProperty("uniqueId", PushConfig.UNIQUE_ID)
        return body
    }

    private suspend fun report(interfaceId: String, appId: String, body: JsonObject, isRetry: Boolean, sign: String): ReportResponse {
        val answer = call(interfaceId, appId, body, isRetry, sign)
            ?: return ReportResponse(false, -1, "empty answer from $interfaceId")
        return gson.fromJson(answer, ReportResponse::class.java)
    }

    /**
     * One call, directly or through the gateway; the service's answer as JSON, or a failed
     * ReportResponse's JSON when the gateway refuses the call.
     */
    private suspend fun call(interfaceId: String, appId: String, body: JsonObject, isRetry: Boolean, sign: String): JsonObject? {
        // The direct route needs no sign, so isRetry and sign are unused on it.
        if (!PushConfig.IS_GATEWAY) {
            return api.call(interfaceId, body)
        }
        // An empty sign, which is what callers pass, makes a fresh one through createSign; a
        // nonempty sign is sent as given.
        val usedSign = sign.ifEmpty { createSign(appId, interfaceId) }
        val response = api.gateway(interfaceId, appId, usedSign, body)
        // Success needs both the success code and data. A success code with null data falls
        // through and comes back as a failed ReportResponse carrying that code.
        if (response.code == GatewayResponse.SUCCESS_CODE && response.data != null) {
            return gson.fromJson(response.data, JsonObject::class.java)
        }
        // Retries once with isRetry true and an empty sign, which forces a new sign. Example: a
        // first 401 leads to one retry; a second 401 skips this branch and ends as
        // ReportResponse(false, 401, msg).
        if (response.code == SIGN_INVALID_CODE && !isRetry) {
            return call(interfaceId, appId, body, true, "")
        }
        // A missing code becomes -1 and a missing msg becomes a text naming the interface; report
        // parses this JSON back into a ReportResponse.
        return gson.toJsonTree(ReportResponse(false, response.code ?: -1, response.msg ?: "gateway refused $interfaceId")).asJsonObject
    }

    /**
     * Asks the gateway for a sign tied to the app id, the interface id and the device's uniqueId.
     */
    private suspend fun createSign(appId: String, interfaceId: String): String {
        val body = JsonObject()
        body.addProperty("appId", appId)
        body.addProperty("interfaceId", interfaceId)
        body.addProperty("uniqueId", PushConfig.UNIQUE_ID)
        val response = api.createSign(body)
        // An answer with no sign throws IllegalStateException. Nothing in this object catches it,
        // so it reaches the caller of the public method, as do Retrofit's network and HTTP errors.
        return response.data?.sign
            ?: throw IllegalStateException("no sign for $interfaceId: ${response.code} ${response.message}")
    }
}
