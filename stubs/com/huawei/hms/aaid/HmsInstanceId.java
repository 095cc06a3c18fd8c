/*
 * Stand-in for com.huawei.hms.aaid.HmsInstanceId of Huawei's HMS Core push SDK (not served by Maven
 * Central): hands out this device's push token for an app id. The token is made from the package name and
 * the app id, so the same app gets the same token each time.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class HmsInstanceId {
    /** HMS's status for a call without an app id. */
    public static final int ERROR_NO_APPID = 907135000;
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException(ERROR_NO_APPID, "no app id");
        }
        String seed = context.getPackageName() + "/" + appId + "/" + scope;
        return "HMS" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
