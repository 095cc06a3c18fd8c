package com.talvaria.jingtong.business;

import android.view.View;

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

    /** The binding role: a screen's root view and the three views its layout binds (kind: which layout). */
    public final View root;
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    public final int kind;

    private AppSessionManager() {
        this(null, null, null, null, 0);
    }

    public AppSessionManager(View root, View firstView, View secondView, View thirdView, int kind) {
        this.root = root;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.kind = kind;
    }

    public View getRoot() {
        return root;
    }

    public static AppSessionManager getInstance() {
        return INSTANCE;
    }
}
