/*
 * Drives BaseRepository requests end to end against the local BackendServer and checks the
 * ResultState that lands in a MutableLiveData. Each test builds a repository for a service
 * interface and hands one of its calls to request, with or without a callback. It then blocks in
 * await until a non-loading state arrives. The cases cover replies through two service interfaces,
 * version-filtered config replies, envelope and HTTP errors, an unreachable host, a raw body read
 * as a requested type, and a response header that updates the remote switch config.
 */
package com.talvaria.jingtong.base.mvvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.talvaria.jingtong.app.CommonService;
import com.talvaria.jingtong.base.network.DynamicApiService;
import com.talvaria.jingtong.data.FloorData;
import com.talvaria.jingtong.data.PrivacyPolicyData;
import com.talvaria.jingtong.data.SystemConfigRequestParams;
import com.talvaria.jingtong.data.SystemConfigResponse;
import com.talvaria.jingtong.ui.main.MainService;
import com.weltetia.app.mall.bundle.mobileConfig.JDMobileConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** Requests through the app's one Retrofit (base URL from the manifest) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BaseRepositoryTest {
    @BeforeClass
    public static void startBackend() {
        // Runs once before all tests; every request here reaches this server, except the one sent
        // to port 1.
        BackendServer.start();
    }

    /** Waits for the request's final ResultState (posted to the main looper). */
    static ResultState<?> await(MutableLiveData<Object> ld) throws InterruptedException {
        // Up to 500 rounds with a 10 ms sleep each, so roughly five seconds of real time before
        // giving up. Idling each round is what delivers the posted value; without it getValue
        // keeps returning the old one. Loading states are skipped, so the first finished state is
        // returned, whether it is a success or an error.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object v = ld.getValue();
            if (v instanceof ResultState && !((ResultState<?>) v).isLoading()) return (ResultState<?>) v;
            Thread.sleep(10);
        }
        // The last value is included, so a stuck Loading state or a value left over from an
        // earlier request shows in the failure.
        throw new AssertionError("no reply; last " + ld.getValue());
    }

    @Test
    public void privacyPolicyComesThroughMainService() throws Exception {
        BaseRepository<MainService> repo = new BaseRepository<>(MainService.class);
        MutableLiveData<Object> ld = new MutableLiveData<>();
        // ts "0" asks for the policy from scratch, so the full policy comes back; the callback is
        // null because only the LiveData is checked.
        repo.request(repo.service.getPrivacyPolicyData(Collections.singletonMap("ts", "0")), null, ld);
        ResultState<?> state = await(ld);
        assertTrue(state.toString(), state.isSuccess());
        PrivacyPolicyData policy = (PrivacyPolicyData) state.data;
        assertEquals("Privacy policy", policy.getTitle());
        assertEquals(2, policy.getHighLightList().size());
        // The returned ts is the value the next request sends to ask whether anything changed.
        assertEquals("20261201", policy.getTs());

        // the same ts again: nothing new
        repo.request(repo.service.getPrivacyPolicyData(Collections.singletonMap("ts", "20261201")), null, ld);
        // An unchanged policy still comes back as a PrivacyPolicyData object, empty rather than
        // null, since isEmpty is called on it.
        assertTrue(((PrivacyPolicyData) await(ld).data).isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void whiteListAnswersOnlyChangedKeys() throws Exception {
        BaseRepository<MainService> repo = new BaseRepository<>(MainService.class);
        List<SystemConfigRequestParams> list = new ArrayList<>();
        // The client claims version "2" of the white list and "0" of the liveness config. The
        // server answers only for keys whose version differs, so the white list is left out and
        // the liveness config comes back at version "1".
        list.add(new SystemConfigRequestParams("jt_web_white_list", "2"));
        list.add(new SystemConfigRequestParams("jt_liveness_config", "0"));
        Map<String, Object> body = new HashMap<>();
        body.put("configList", list);
        MutableLiveData<Object> ld = new MutableLiveData<>();
        repo.request(repo.service.getWhiteList(body), null, ld);
        Map<String, SystemConfigResponse> configs = (Map<String, SystemConfigResponse>) await(ld).data;
        // Comparing the whole key set with a singleton proves that the unchanged key is absent,
        // not just that the changed one is present.
        assertEquals(Collections.singleton("jt_liveness_config"), configs.keySet());
        assertEquals("1", configs.get("jt_liveness_config").getVersion());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void floorPageComesThroughCommonService() throws Exception {
        BaseRepository<CommonService> repo = new BaseRepository<>(CommonService.class);
        Map<String, Object> body = new HashMap<>();
        body.put("pageCode", "home");
        // Only the requested floor id is expected back, and the reply is a map keyed by floor id.
        body.put("floorIds", List.of("home_services"));
        MutableLiveData<Object> ld = new MutableLiveData<>();
        repo.request(repo.service.getFloorDataBatch(body), null, ld);
        Map<String, FloorData.FloorInfo> floors = (Map<String, FloorData.FloorInfo>) await(ld).data;
        assertEquals(Collections.singleton("home_services"), floors.keySet());
        assertEquals("home", floors.get("home_services").pageCode);
        assertEquals("grid", floors.get("home_services").floorType);
    }

    /** An envelope with a resultCode other than 0 is an error carrying that code and message. */
    @Test
    public void envelopeErrorReachesCallbackAndLiveData() throws Exception {
        BaseRepository<MainService> repo = new BaseRepository<>(MainService.class);
        MutableLiveData<Object> ld = new MutableLiveData<>();
        List<String> heard = new ArrayList<>();
        // An empty body lacks configList, so the server answers with an envelope carrying code
        // 400. The callback records each hook it receives, in order.
        repo.request(repo.service.getWhiteList(new HashMap<>()), new BaseRepository$DataCallback<Object>() {
            @Override public void onSuccess(Object result) { heard.add("success"); }
            @Override public void onError(int code, String msg, Object data) { heard.add("error " + code + " " + msg); }
            @Override public void onStart() { heard.add("start"); }
            @Override public void onFinish() { heard.add("finish"); }
        }, ld);
        ResultState<?> state = await(ld);
        assertTrue(state.isError());
        assertEquals(400, state.code);
        assertEquals("configList missing", state.message);
        assertNull(state.data);
        // onStart comes before the error and onFinish after it; onSuccess never runs, so an error
        // reply runs exactly these three hooks.
        assertEquals(List.of("start", "error 400 configList missing", "finish"), heard);
    }

    @Test
    public void httpErrorAndNoServerAreErrors() throws Exception {
        // The call is built with createService, apart from the repository's own service field;
        // request accepts a call made outside the repository.
        DynamicApiService api = BaseRepository.createService(DynamicApiService.class);
        BaseRepository<DynamicApiService> repo = new BaseRepository<>(DynamicApiService.class);
        MutableLiveData<Object> ld = new MutableLiveData<>();
        // The server does not know this path, so the HTTP 404 status becomes the state code and
        // the response body is kept in raw.
        repo.request(api.getRequest("/api/no/such/call"), null, ld);
        ResultState<?> state = await(ld);
        assertEquals(404, state.code);
        assertTrue(String.valueOf(state.raw).contains("no such call"));

        // A full URL replaces the base URL. Port 1 on the loopback address has nothing listening,
        // so the connection fails and the state gets CODE_NETWORK instead of an HTTP status.
        repo.request(api.getRequest("http://127.0.0.1:1/"), null, ld);
        state = await(ld);
        assertTrue(state.isError());
        assertEquals(BaseRepository.CODE_NETWORK, state.code);
    }

    /** A raw body is parsed into the type asked for. */
    @Test
    public void rawBodyIsReadAsTheGivenType() throws Exception {
        BaseRepository<DynamicApiService> repo = new BaseRepository<>(DynamicApiService.class);
        MutableLiveData<Object> ld = new MutableLiveData<>();
        okhttp3.RequestBody body = okhttp3.RequestBody.create("{\"ts\":\"1\"}", okhttp3.MediaType.get("application/json"));
        // The Map.class overload reads the whole response as that type, so the entire envelope
        // comes back, not just its data field.
        repo.request(repo.service.postRequest("/api/lms/external/bootstrap/content/guid", body), Map.class, null, ld);
        Map<?, ?> envelope = (Map<?, ?>) await(ld).data;
        // Untyped parsing turns the numeric resultCode into a Double, hence 0.0 rather than 0.
        assertEquals(0.0, envelope.get("resultCode"));
        assertFalse(((Map<?, ?>) envelope.get("data")).isEmpty());
    }

    /** The gateway's x-switch-config header puts its basic config in force as the remote switches. */
    @Test
    public void gatewaySwitchesReachTheRemoteConfig() throws Exception {
        // The value is a JSON object whose basicConfig is itself a JSON string, hence the double
        // escaping.
        System.setProperty("backend.switchConfig", "{\"basicConfig\":\"{\\\"elderMode\\\":\\\"1\\\"}\"}");
        try {
            BaseRepository<MainService> repo = new BaseRepository<>(MainService.class);
            MutableLiveData<Object> ld = new MutableLiveData<>();
            repo.request(repo.service.getPrivacyPolicyData(Collections.singletonMap("ts", "0")), null, ld);
            assertTrue(await(ld).isSuccess());
            // The switch update may land after the reply is delivered, so this polls for up to 200
            // × 10 ms, about two seconds, while elderMode still reads the default "0".
            for (int i = 0; i < 200 && "0".equals(JDMobileConfig.getInstance().getConfig("elderMode", "0")); i++) {
                Thread.sleep(10);
            }
            assertEquals("1", JDMobileConfig.getInstance().getConfig("elderMode", "0"));
        } finally {
            // Cleared in finally, so later tests in the same JVM get no switch header even when an
            // assertion above fails.
            System.clearProperty("backend.switchConfig");
        }
    }
}
