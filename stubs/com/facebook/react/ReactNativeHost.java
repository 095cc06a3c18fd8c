/*
 * Stand-in for com.facebook.react.ReactNativeHost (react-android, not served; its runtime, the JS engine
 * with the bundle, can't be had): holds one ReactInstanceManager built from the host's packages and
 * bundle settings.
 */
package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Creates one ReactInstanceManager on the first getReactInstanceManager call, from the subclass's
 * packages, developer-support flag and bundle settings, and keeps it until clear() destroys it.
 */
public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = createReactInstanceManager();
        }
        return mReactInstanceManager;
    }

    public boolean hasInstance() {
        return mReactInstanceManager != null;
    }

    public void clear() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
        }
    }

    /**
     * Passes the host's settings straight to a constructor, where React Native assembles the
     * manager through ReactInstanceManager.builder().
     */
    protected ReactInstanceManager createReactInstanceManager() {
        return new ReactInstanceManager(mApplication, getPackages(), getJSBundleFile(), getBundleAssetName(),
                getJSMainModuleName(), getUseDeveloperSupport());
    }

    protected final Application getApplication() {
        return mApplication;
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }

    protected String getJSBundleFile() {
        return null;
    }

    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
