package com.talvaria.jingtong.app;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.talvaria.jingtong.utils.PreferenceStore;

import appcontext.AppGlobals;
import appcore.AppHolder;
import logging.AppLog;

/**
 * The application: fills the context holders, then runs the app's start-up init.
 */
public class JtApp extends Application {
    public static JtApp instance;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        AppGlobals.appContext = appContext;
        AppHolder.init(this);
        PreferenceStore.init(this);
        AppLog.init();
        com.talvaria.jingtong.tn.host.TNHost.init(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleChecker());
    }
}
