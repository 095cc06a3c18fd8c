package com.cmic.gen.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the carrier's one-click login SDK (China Mobile's GenAuthnHelper). There is no SIM
 * card or carrier gateway here: the number the "SIM" holds is set by whoever runs the app
 * ({@link #simNumber}); without one every call answers the SDK's "no SIM / no mobile data" code.
 * With one, getPhoneInfo answers its masked form and loginAuth a token "carrier:<number>", which
 * the backend stand-in reads back.
 */
public final class GenAuthnHelper {
    public static final String SUCCESS = "103000";
    public static final String NO_SIM = "200022";
    /** The number of the stand-in's SIM (null: no SIM). */
    public static volatile String simNumber;
    private static GenAuthnHelper instance;

    private GenAuthnHelper() {
    }

    public static synchronized GenAuthnHelper getInstance(Context context) {
        if (instance == null) instance = new GenAuthnHelper();
        return instance;
    }

    /** Pre-login: the masked number one-click login would use. */
    public void getPhoneInfo(String appId, String appKey, GenTokenListener listener) {
        listener.onGetTokenComplete(1, answer(false));
    }

    /** One-click login: a token for the SIM's number. */
    public void loginAuth(String appId, String appKey, GenTokenListener listener) {
        listener.onGetTokenComplete(2, answer(true));
    }

    private static JSONObject answer(boolean token) {
        JSONObject o = new JSONObject();
        String number = simNumber;
        try {
            if (number == null || number.length() != 11) {
                o.put("resultCode", NO_SIM);
                o.put("desc", "no SIM card or mobile data");
            } else {
                o.put("resultCode", SUCCESS);
                o.put("desc", "success");
                if (token) o.put("token", "carrier:" + number);
                else o.put("securityphone", number.substring(0, 3) + "****" + number.substring(7));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }
}
