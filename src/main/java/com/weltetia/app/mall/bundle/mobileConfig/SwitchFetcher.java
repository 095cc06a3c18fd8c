/*
 * Keeps one shared instance that receives header maps from the gateway and reads the switch config
 * out of them. transDataFromGateWay stores a non-empty map and posts the shared runnable to a
 * dedicated background thread. It does nothing if a fetch is running, and if the holder's
 * switchFlag is "1" it only turns logging off. onFetchStart and onFetchEnd set the flag that makes
 * it skip. getRealSwitchConfig takes the same lock, parses the stored map's x-switch-config value
 * as JSON and returns its basicConfig, or "".
 */
package com.weltetia.app.mall.bundle.mobileConfig;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.talvaria.jingtong.utils.OwnerTask;
import com.weltetia.jdma.common.utils.SwitchLog;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理网关返回的x-switch-config数据
 */
@Keep
public class SwitchFetcher {

    /**
     * Replaced as a whole by transDataFromGateWay and read by getRealSwitchConfig; both hold the
     * instance lock.
     */
    public Map<String, String> mGateWayMap = null;

    public final Runnable runnable = new OwnerTask(this);

    public final Handler handler;

    private final AtomicBoolean mIsFetching = new AtomicBoolean(false);

    private static final SwitchFetcher instance = new SwitchFetcher();

    private SwitchFetcher() {
        // The thread must be started before getLooper is called, since getLooper returns null for
        // a thread that is not alive.
        HandlerThread thread = new HandlerThread("switch_fetcher_thread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static SwitchFetcher getFetcher() {
        return instance;
    }

    public final synchronized String getRealSwitchConfig() {
        try {
            if (mGateWayMap == null || mGateWayMap.keySet().size() == 0) {
                return "";
            }

            for (String key : mGateWayMap.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    // The header name is matched ignoring case, so "X-Switch-Config" also counts;
                    // the first such key with a non-empty basicConfig wins.
                    if ("x-switch-config".equalsIgnoreCase(key)) {
                        String gateWayTempSwitchData = mGateWayMap.get(key);
                        if (gateWayTempSwitchData != null) {
                            JSONObject switchJson = new JSONObject(gateWayTempSwitchData);
                            String basicConfig = switchJson.optString("basicConfig");
                            if (!TextUtils.isEmpty(basicConfig)) {
                                return basicConfig;
                            }
                        }
                    }
                }
            }
            return "";
        } catch (JSONException e) {
            // Malformed JSON escapes as the original JSONException, though the method declares no
            // throws clause.
            throw sneakyThrow(e);
        }
    }

    public long getDataVersion() {
        // Only touches the holder; the result is always 0.
        MobileConfigHolder.getInstance();
        return 0L;
    }

    public boolean isFetching() {
        return mIsFetching.get();
    }

    public void onFetchEnd(boolean fail) {
        mIsFetching.set(false);
    }

    public void onFetchStart() {
        mIsFetching.set(true);
    }

    public synchronized void transDataFromGateWay(Map<String, String> smysV2) {
        if (smysV2 == null || smysV2.size() == 0) {
            return;
        }
        if (isFetching()) {
            return;
        }
        // With flag "1" the earlier map stays in place and nothing is posted.
        if ("1".equals(MobileConfigHolder.getInstance().switchFlag)) {
            SwitchLog.updateOff();
            return;
        }
        // Keeps the caller's map itself, so changes the caller makes later show up here.
        mGateWayMap = smysV2;
        handler.post(runnable);
    }

    /**
     * 不声明地重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
