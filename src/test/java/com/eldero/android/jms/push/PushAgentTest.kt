/*
 * Exercises PushAgent against the app's start-up push registration and a local push backend. The
 * backend's PushApi maps record devices, aliases, clicks and notification states. JtApp sets up an
 * agent for each test, and the companion clears the cached agent before the class and after every
 * test so each test gets a fresh one. Callbacks and backend requests arrive asynchronously, so
 * waitFor polls a condition while idling the main looper and gives up after 10 s with the captured
 * log. The tests cover vendor choice by brand, message delivery and tap handling, click-action
 * types, alias encryption and the notification switch.
 */
package com.eldero.android.jms.push

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import backend.BackendServer
import backend.PushApi
import com.eldero.android.jms.base.SingletonHolder
import com.eldero.android.jms.push.api.JmsPushAliasCallback
import com.eldero.android.jms.push.api.JmsPushClickActionCallback
import com.eldero.android.jms.push.api.JmsPushClickCallback
import com.eldero.android.jms.push.api.JmsPushReceivedCallback
import com.eldero.android.jms.push.api.JmsPushRegisterCallback
import com.eldero.android.jms.push.enumclz.PushDevice
import com.huawei.hms.push.HmsMessaging
import com.huawei.hms.push.RemoteMessage
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiaomi.mipush.sdk.MiPushMessage
import org.bouncycastle.crypto.engines.SM4Engine
import org.bouncycastle.crypto.paddings.PKCS7Padding
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.util.encoders.Hex
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class PushAgentTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            BackendServer.start()
            // The agent is also cleared here, before the first test runs.
            forgetAgent()
        }

        /** Each test's JtApp makes its own PushAgent, as a new process would. */
        private fun forgetAgent() {
            // The cached agent sits in SingletonHolder's private field instance, which PushAgent's
            // companion carries. Nulling it through reflection makes the next
            // PushAgent.instance(app) build a new agent.
            val instance = SingletonHolder::class.java.getDeclaredField("instance")
            instance.isAccessible = true
            instance.set(PushAgent, null)
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = forgetAgent()
    /**
     * Each read calls instance(app), so within one test it returns the same cached agent.
     */
    private val agent get() = PushAgent.instance(app)

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // On timeout, the failure message lists every ShadowLog entry so the logged cause is
            // visible.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what " + org.robolectric.shadows.ShadowLog.getLogs().joinToString("\n") { it.tag + ": " + it.msg + " " + it.throwable } }
            shadowOf(Looper.getMainLooper()).idle()
            // Between checks, the main looper's due tasks run and the thread sleeps 10 ms so
            // background work can progress.
            Thread.sleep(10)
        }
    }

    @Test
    fun appStartRegistersTheTokenWithThePushServer() {
        // JtApp.onCreate ran preInit/init; off the known brands the MiPush channel registers
        waitFor("token reported") { PushConfig.TOKEN.isNotEmpty() }
        val token = PushConfig.TOKEN
        // The reported token is MiPush's regId, and Xiaomi is recorded as the registered channel.
        assertEquals(MiPushClient.getRegId(app), token)
        assertEquals(PushDevice.XIAOMI.value, PushConfig.REGISTERED_DEVICE)
        // The backend keys its device records by token; each record holds the device type, the
        // unique id and the package name.
        val device = PushApi.DEVICES[token]!!
        assertEquals(PushDevice.XIAOMI.value, device["deviceType"].asInt)
        assertEquals(PushConfig.UNIQUE_ID, device["uniqueId"].asString)
        assertEquals(app.packageName, device["packageName"].asString)
    }

    @Test
    fun theBrandPicksTheVendorChannel() {
        waitFor("start-up registration") { PushConfig.TOKEN.isNotEmpty() }
        // Each case gives the brand, the DEVICE_BRAND code expected for it, and the vendor channel
        // it should register on. OnePlus maps to the OPPO channel, and samsung falls back to
        // Xiaomi with code 0.
        val cases = listOf(
            Triple("HUAWEI", 1, PushDevice.HUAWEI),
            Triple("OnePlus", 4, PushDevice.OPPO),
            Triple("vivo", 5, PushDevice.VIVO),
            Triple("samsung", 0, PushDevice.XIAOMI)
        )
        for ((brand, brandCode, device) in cases) {
            // Brand and manufacturer are set to the same value before preInit and init run again
            // on the cached agent.
            ShadowBuild.setBrand(brand)
            ShadowBuild.setManufacturer(brand)
            var result: String? = null
            agent.preInit()
            agent.init(object : JmsPushRegisterCallback {
                override fun onSuccess() { result = "ok" }
                override fun onFailed(code: Long, msg: String) { result = "$code $msg" }
            })
            // the start-up registration's own success may still reach the callback just set
            waitFor("$brand registered by its vendor") {
                // The wait ends only when the callback has answered, and both PushConfig and the
                // backend's record for the current token show this vendor.
                result != null && PushConfig.REGISTERED_DEVICE == device.value &&
                    PushApi.DEVICES[PushConfig.TOKEN]?.get("deviceType")?.asInt == device.value
            }
            assertEquals(brand, "ok", result)
            assertEquals(brand, brandCode, PushConfig.DEVICE_BRAND)
        }
    }

    @Test
    fun aVendorMessageReachesTheAppAndItsTapIsHandled() {
        val received = mutableListOf<String>()
        agent.setMessageReceivedListener(object : JmsPushReceivedCallback {
            override fun onMessageReceived(message: String) { received += message }
        })
        val tapIntent = Intent().setClassName(app.packageName, "com.talvaria.jingtong.push.PushDispatchActivity")
            .putExtra("clickAction", "1").putExtra("webUrl", "http://127.0.0.1:18080/notice/7")
        // The tap intent is carried in the message as an intent-scheme URI under intent_uri, next
        // to the message id.
        val message = RemoteMessage(Bundle().apply {
            putString("message_id", "m-7")
            putString("intent_uri", tapIntent.toUri(Intent.URI_INTENT_SCHEME))
        })
        val hms = HmsMessaging.getInstance(app)
        // deliver must report the message as handled, and the received listener is given the
        // channel name "huawei".
        assertTrue(hms.deliver(message))
        assertEquals(listOf("huawei"), received)

        // The tap starts the activity encoded in intent_uri. Its extras carry clickAction "1",
        // which handleMsgClickAction turns into onOpenUrl with the webUrl.
        hms.tap(message)
        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.talvaria.jingtong.push.PushDispatchActivity", started.component!!.className)
        val clicks = ClickRecorder()
        agent.handleMsgClickAction(started.extras!!, clicks)
        assertEquals(listOf("url http://127.0.0.1:18080/notice/7"), clicks.actions)

        var reported = 0
        agent.uploadMsgClick("m-7", "1", "huawei", object : JmsPushClickCallback {
            override fun onSuccess() { reported++ }
            override fun onFailure(code: Long, msg: String) { throw AssertionError("$code $msg") }
        })
        // The wait ends only when the backend holds the click as id|action|channel and onSuccess
        // has run twice.
        waitFor("click reported") { PushApi.CLICKS.contains("m-7|1|huawei") && reported == 2 }
    }

    @Test
    fun clickActionsFollowTheirType() {
        val clicks = ClickRecorder()
        // MiPush passes its message under key_message: action 2 hands all its extras on as JSON
        val mi = MiPushMessage().apply { extra = mapOf("clickAction" to "2", "clientPage" to "news") }
        agent.handleMsgClickAction(Bundle().apply { putSerializable("key_message", mi) }, clicks)
        // clickAction "0" opens the app and "9" triggers no callback. That is why only two actions
        // are recorded, the first being the custom JSON of the MiPush extras.
        agent.handleMsgClickAction(Bundle().apply { putString("clickAction", "0") }, clicks)
        agent.handleMsgClickAction(Bundle().apply { putString("clickAction", "9") }, clicks)
        assertEquals(2, clicks.actions.size)
        assertEquals("news", JSONObject(clicks.actions[0].removePrefix("custom ")).getString("clientPage"))
        assertEquals("app", clicks.actions[1])
    }

    @Test
    fun theAliasCarriesTheMobileSm4EncryptedAndTheIdNumberMd5UpperCased() {
        waitFor("token reported") { PushConfig.TOKEN.isNotEmpty() }
        // The key is 32 hex digits, which decode to the 16 bytes an SM4 key takes.
        val key = "0123456789abcdeffedcba9876543210"
        val results = mutableListOf<Boolean>()
        val callback = object : JmsPushAliasCallback {
            override fun onMessage(success: Boolean, code: Long, msg: String) { results += success }
        }
        agent.setAlias("u-1001", "13800138000", "11010119900307123X", key, callback)
        waitFor("alias set") { results.size == 1 }
        assertTrue(results[0])
        // ALIASES maps an alias to its token and DEVICES maps a token to its record. The stored
        // mobile must decrypt back with the same key, and certNo must be the upper-case MD5 hex of
        // the ID number.
        var device = PushApi.DEVICES[PushApi.ALIASES["u-1001"]]!!
        assertEquals("13800138000", sm4Decrypt(device["mobile"].asString, key))
        assertEquals(md5Upper("11010119900307123X"), device["certNo"].asString)

        // a key that is not 32 hex digits leaves the mobile as it is
        agent.setAlias("u-1002", "13800138000", "", "not-a-key", callback)
        waitFor("second alias set") { results.size == 2 }
        device = PushApi.DEVICES[PushApi.ALIASES["u-1002"]]!!
        assertEquals("13800138000", device["mobile"].asString)
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", device["certNo"].asString)

        // The delete acts on the latest alias, u-1002. It also empties PushConfig's MOBILE and
        // ALIAS.
        agent.deleteAlias(callback)
        waitFor("alias deleted") { results.size == 3 }
        assertTrue(results[2])
        assertFalse(PushApi.ALIASES.containsKey("u-1002"))
        assertEquals("", PushConfig.MOBILE)
        assertEquals("", PushConfig.ALIAS)
        // with no alias left there is nothing to delete
        agent.deleteAlias(callback)
        // The failed delete is read straight after the call, with no waitFor, so its callback has
        // already run by then.
        assertFalse(results[3])
        assertNull(PushApi.ALIASES["u-1002"])
    }

    @Test
    fun theNotificationSwitchIsReportedOnlyWhenItChanges() {
        agent.modifyNotifyState("u-2001")
        // The first report sends "T" while notifications are enabled; turning them off then makes
        // the next call send "F".
        waitFor("switch on reported") { PushApi.NOTIFY_STATES["u-2001"] == "T" }
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        agent.modifyNotifyState("u-2001")
        waitFor("switch off reported") { PushApi.NOTIFY_STATES["u-2001"] == "F" }
        agent.modifyNotifyState("u-2002")
        Thread.sleep(300)
        // For u-2002, with the switch still off, nothing reaches the backend within 300 ms. The
        // change check therefore looks at the switch state, not at the user id.
        assertNull(PushApi.NOTIFY_STATES["u-2002"])
    }

    private class ClickRecorder : JmsPushClickActionCallback {
        val actions = mutableListOf<String>()
        override fun onOpenApp() { actions += "app" }
        /**
         * Each callback is recorded as one string; onOpenActivity records the activity name and
         * drops params.
         */
        override fun onOpenActivity(activityName: String, params: String) { actions += "activity $activityName" }
        override fun onOpenUrl(url: String) { actions += "url $url" }
        override fun onCustomAction(action: String) { actions += "custom $action" }
    }

    /**
     * The bare engine is wrapped with PKCS7 padding and no IV, so it decrypts SM4 in ECB mode. The
     * output buffer is sized by getOutputSize, and the length after doFinal excludes the removed
     * padding.
     */
    private fun sm4Decrypt(hex: String, key: String): String {
        val cipher = PaddedBufferedBlockCipher(SM4Engine(), PKCS7Padding())
        cipher.init(false, KeyParameter(Hex.decode(key)))
        val input = Hex.decode(hex)
        val out = ByteArray(cipher.getOutputSize(input.size))
        var len = cipher.processBytes(input, 0, input.size, out, 0)
        len += cipher.doFinal(out, len)
        return String(out, 0, len)
    }

    private fun md5Upper(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02X".format(it) }
}
