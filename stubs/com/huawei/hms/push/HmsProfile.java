/*
 * Stand-in for com.huawei.hms.push.HmsProfile of Huawei's HMS Core push SDK (not served): the profile
 * (alias) ids bound to this device, kept in memory per package.
 */
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class HmsProfile {
    private static final Map<String, Set<String>> PROFILES = new ConcurrentHashMap<>();
    private final Set<String> profiles;

    private HmsProfile(Context context) {
        profiles = PROFILES.computeIfAbsent(context.getPackageName(), k -> ConcurrentHashMap.newKeySet());
    }

    public static HmsProfile getInstance(Context context) {
        return new HmsProfile(context);
    }

    public boolean isSupportProfile() {
        return true;
    }

    public Task<Void> addProfile(int type, String profileId) {
        if (profileId == null || profileId.isEmpty()) {
            return Task.failed(new IllegalArgumentException("empty profile id"));
        }
        profiles.add(profileId);
        return Task.succeeded(null);
    }

    public Task<Void> deleteProfile(String profileId) {
        if (!profiles.remove(profileId)) {
            return Task.failed(new IllegalArgumentException("no such profile: " + profileId));
        }
        return Task.succeeded(null);
    }
}
