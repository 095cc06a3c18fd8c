/*
 * Keeps app-wide values in a map by key and gives each key one MutableLiveData, created on first
 * request and then reused. put updates the map and posts the value to that key's LiveData, so
 * observers and later get calls see the same change.
 */
package com.talvaria.jingtong.business;

import androidx.lifecycle.MutableLiveData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import appstate.AppState;

/**
 * App-wide values by key ("ai_icon_show", "wx_mini_program_callback", ...): put stores a value and
 * posts it to the key's LiveData; aiIconData is the one of "ai_icon_show".
 */
public final class AppStateHolder {
    public static final String KEY_AI_ICON_SHOW = "ai_icon_show";
    public static final AppStateHolder INSTANCE = new AppStateHolder();
    public static final AppStateHolder instance = INSTANCE;
    public static final AppState state = new AppState();

    private final Map<String, Object> values = new ConcurrentHashMap<>();
    private final Map<String, MutableLiveData<Object>> liveData = new ConcurrentHashMap<>();
    /**
     * This field must stay below both maps. Instance fields initialise in textual order, and
     * liveData() would find a null map if it ran earlier.
     */
    public final MutableLiveData<Object> aiIconData = liveData(KEY_AI_ICON_SHOW);

    private AppStateHolder() {
    }

    public MutableLiveData<Object> liveData(String key) {
        return liveData.computeIfAbsent(key, k -> new MutableLiveData<>());
    }

    public void put(String key, Object value) {
        // A null value removes the key, so get returns null afterwards. Null is still posted, so
        // observers hear that the value was cleared.
        if (value == null) values.remove(key);
        else values.put(key, value);
        liveData(key).postValue(value);
    }

    public Object get(String key) {
        return values.get(key);
    }
}
