/*
 * Starts the process: onCreate stores this application and its context in static fields and in
 * AppGlobals, then runs each module's init in a fixed order, ending with push registration, whose
 * outcome PushRegisterLog logs. getReactNativeHost builds a host for the given directory name.
 */
package com.talvaria.jingtong.app;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.talvaria.jingtong.utils.PreferenceStore;
import com.eldero.android.jms.push.PushAgent;
import com.weltetia.jdma.iml.JDMAImpl;

import appcontext.AppGlobals;
import com.eldero.android.jmportal.CommonReactNativeHost;
import com.eldero.android.jmportal.base.CommonReactApplication;
import appcore.AppHolder;
import logging.AppLog;

/**
 * The application: fills the context holders, then runs the app's start-up init.
 */
public class JtApp extends Application implements CommonReactApplication {
    public static JtApp instance;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static fields are set before any init call, so code run during those calls can
        // already read them.
        instance = this;
        appContext = getApplicationContext();
        AppGlobals.appContext = appContext;
        AppHolder.init(this);
        PreferenceStore.init(this);
        AppLog.init();
        JDMAImpl.init(this);
        com.talvaria.jingtong.tn.host.TNHost.init(this);
        // ProcessLifecycleOwner reports the whole app's foreground and background changes, not a
        // single activity's.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleChecker());
        PushAgent.instance(this).preInit(true, true);
        PushAgent.instance(this).init(new PushRegisterLog()); // registers in the main process only
    }

    @Override
    public CommonReactNativeHost getReactNativeHost(String directoryName) {
        return CommonReactNativeHost.of(this, directoryName);
    }
}
