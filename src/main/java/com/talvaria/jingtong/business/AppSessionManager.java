package com.talvaria.jingtong.business;

import androidx.lifecycle.MutableLiveData;

/**
 * The session's events, each a LiveData the screens watch: login state (posted on login and
 * logout), account and config changes, status and message updates.
 */
public final class AppSessionManager {
    private static final AppSessionManager INSTANCE = new AppSessionManager();

    public final MutableLiveData<Object> loginState = new MutableLiveData<>();
    public final MutableLiveData<Object> accountLiveData = new MutableLiveData<>();
    public final MutableLiveData<Object> configLiveData = new MutableLiveData<>();
    public final MutableLiveData<Object> statusLiveData = new MutableLiveData<>();
    public final MutableLiveData<Object> messageState = new MutableLiveData<>();

    private AppSessionManager() {
    }

    public static AppSessionManager getInstance() {
        return INSTANCE;
    }
}
