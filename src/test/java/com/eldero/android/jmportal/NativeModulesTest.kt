/*
 * Calls the page's native modules directly from Kotlin, with TestPromise taking the place of JS
 * promises. The "Portal" page is opened on the default React host. Each test takes a module from
 * the React context, triggers one method, and calls await, which turns the main looper until the
 * promise settles. A local backend is started before every test for the request module. Geocoder
 * is replaced by GeocoderShadow, so address lookups answer from a fixed list.
 */
package com.eldero.android.jmportal

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import com.eldero.android.jmportal.CommonReactActivityTest.Companion.open
import com.eldero.android.jmportal.CommonReactActivityTest.Companion.reactContext
import com.eldero.jmportal.rtn.device.TBMDeviceModule
import com.eldero.jmportal.rtn.location.TBMLocationModule
import com.eldero.jmportal.rtn.notification.TBMNotificationModule
import com.eldero.jmportal.rtn.qrscan.QRCodeScanActivity
import com.eldero.jmportal.rtn.qrscan.TBMQRScanModule
import com.eldero.jmportal.rtn.request.TBMRequestModule
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.huawei.hms.ml.scan.HmsScan
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.util.Locale
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NativeModulesTest.GeocoderShadow::class])
class NativeModulesTest {

    @Before
    fun backend() {
        // This runs before every test, ahead of opening the page.
        backend.BackendServer.start()
    }

    /**
     * page returns the activity, for finishing and started-activity checks, together with the
     * React context that holds the modules.
     */
    private fun page(): Pair<Activity, com.facebook.react.bridge.ReactContext> {
        val (controller, fragment) = open("Portal", null)
        return controller.get() to reactContext(fragment)
    }

    @Test
    fun deviceUuidComesFromAndroidIdUnlessItIsTheKnownBadValue() {
        val (_, context) = page()
        val device = context.getNativeModule(TBMDeviceModule::class.java)!!
        // For an ordinary ANDROID_ID the UUID must be the name-based (MD5, version 3) UUID of the
        // ID's bytes.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        assertEquals(UUID.nameUUIDFromBytes("a1b2c3d4e5f60718".toByteArray()).toString(), TestPromise().also { device.getUUID(it) }.await().value)
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        val fallback = TestPromise().also { device.getUUID(it) }.await().value as String
        // For this ID the answer must differ from that name-based UUID, yet still parse:
        // fromString throws on a malformed value.
        assertNotEquals(UUID.nameUUIDFromBytes("9774d56d682e549c".toByteArray()).toString(), fallback)
        UUID.fromString(fallback)
    }

    @Test
    fun invokeNativeMethodGoesThroughTheAppBridge() {
        val (activity, context) = page()
        val device = context.getNativeModule(TBMDeviceModule::class.java)!!
        // Each answer is resolved, not rejected, as a JSON string. Empty input gives message
        // RN_SDK_ERROR, and an unknown classify gives success false with errorCode 404.
        // BaseRnBridge closePage succeeds and finishes the page.
        val empty = JSONObject(TestPromise().also { device.invokeNativeMethod("", it) }.await().value as String)
        assertEquals("RN_SDK_ERROR", empty.getString("message"))
        val unknown = JSONObject(TestPromise().also { device.invokeNativeMethod("{\"classify\":\"Nope\",\"method\":\"x\"}", it) }.await().value as String)
        assertFalse(unknown.getBoolean("success"))
        assertEquals(404, unknown.getInt("errorCode"))
        val close = JSONObject(TestPromise().also { device.invokeNativeMethod("{\"classify\":\"BaseRnBridge\",\"method\":\"closePage\"}", it) }.await().value as String)
        assertTrue(close.getBoolean("success"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun getLocationResolvesTheGeocodedAddressOfTheFirstFix() {
        val (_, context) = page()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The address's longitude of 116.4 differs from the fix's 116.41. The longitude check
        // therefore shows the result takes its coordinates from the geocoded Address, not from the
        // Location.
        GeocoderShadow.addresses = listOf(Address(Locale.CHINA).apply {
            latitude = 39.9; longitude = 116.4; adminArea = "北京市"; locality = "北京市"; setAddressLine(0, "北京市东城区正义路")
        })
        val promise = TestPromise()
        context.getNativeModule(TBMLocationModule::class.java)!!.getLocation(promise)
        // a second call while the first is running is refused at once
        val again = TestPromise()
        context.getNativeModule(TBMLocationModule::class.java)!!.getLocation(again)
        assertEquals("请勿重复获取定位", again.await().error)
        val lm = context.getSystemService(LocationManager::class.java)
        // This idle lets the module register its location listener before any fix is simulated.
        shadowOf(Looper.getMainLooper()).idle()
        for (provider in lm.allProviders) {
            // A fix is sent on each provider in turn until the promise settles, so the test does
            // not depend on which provider the module listens to.
            if (!promise.settled) shadowOf(lm).simulateLocation(Location(provider).apply { latitude = 39.91; longitude = 116.41 })
            shadowOf(Looper.getMainLooper()).idle()
        }
        val map = promise.await().value as ReadableMap
        assertEquals("北京市东城区正义路", map.getString("address"))
        assertEquals(116.4, map.getDouble("longitude"), 1e-9)
        assertEquals("北京市", map.getString("province"))
        // region comes back as null, not as an empty string.
        assertTrue(map.isNull("region"))
    }

    @Test
    fun loadingTipShowsTheMessageUntilHidden() {
        val (_, context) = page()
        val notification = context.getNativeModule(TBMNotificationModule::class.java)!!
        // showLoading resolves with null while its dialog stays showing.
        assertNull(TestPromise().also { notification.showLoading("正在提交", it) }.await().value)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val wrap = dialog.findViewById<android.widget.LinearLayout>(com.talvaria.jingtong.R.id.content_wrap)
        // The message text is the second child of the dialog's content_wrap layout.
        assertEquals("正在提交", (wrap.getChildAt(1) as TextView).text.toString())
        TestPromise().also { notification.hideLoading(it) }.await()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun scanOpensTheScannerAndResolvesItsResultFromTheBus() {
        val (activity, context) = page()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val promise = TestPromise()
        context.getNativeModule(TBMQRScanModule::class.java)!!.scan(promise)
        shadowOf(Looper.getMainLooper()).idle()
        // scan starts QRCodeScanActivity from the page. The scanner then asks for a result with
        // request code 100.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(QRCodeScanActivity::class.java.name, started.component!!.className)
        val scanner = Robolectric.buildActivity(QRCodeScanActivity::class.java, started).setup().get()
        val request = shadowOf(scanner).nextStartedActivityForResult
        assertEquals(100, request.requestCode)
        // Answering that request with RESULT_OK and a SCAN_RESULT HmsScan resolves the page's
        // promise with the scan's second constructor value. It also finishes the scanner.
        shadowOf(scanner).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putExtra("SCAN_RESULT", HmsScan("raw", "https://jt.example/site?id=110000")))
        assertEquals("https://jt.example/site?id=110000", promise.await().value)
        assertTrue(scanner.isFinishing)
    }

    @Test
    fun requestJpaasResolvesTheServiceAnswerAndRejectsGatewayErrors() {
        val (_, context) = page()
        val request = context.getNativeModule(TBMRequestModule::class.java)!!
        // call sends appId, interfaceId, bizContent and a header JSON as one native map, then
        // waits for the promise.
        fun call(interfaceId: String, biz: String) = TestPromise().also {
            request.requestJpaas(Arguments.makeNativeMap(mapOf("appId" to "jt-portal", "interfaceId" to interfaceId,
                "bizContent" to biz, "header" to "{\"x-site-id\":\"310000\"}")), it)
        }.await()
        val answer = call("site.query", "{\"keyword\":\"上海\"}").value as ReadableMap
        // The total is read as a double, the type ReadableMap numbers are exposed as.
        assertEquals(1.0, answer.getDouble("total"), 0.0)
        assertEquals("310000", ((answer.toHashMap()["sites"] as List<*>)[0] as Map<*, *>)["siteId"])
        val failed = call("complaint.query", "{\"complaintId\":\"C999999\"}")
        // A query the backend cannot answer rejects, and its message is kept as the promise's
        // error.
        assertEquals("no such complaint: C999999", failed.error)
    }

    /** Geocoder with a fixed answer: there is no geocoding service on the JVM. */
    @Implements(Geocoder::class)
    class GeocoderShadow {
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = addresses.take(maxResults)

        companion object {
            // This list is shared by every Geocoder in the process; only the location test sets
            // it.
            var addresses: List<Address> = emptyList()
        }
    }
}
