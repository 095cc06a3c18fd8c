/*
 * Stand-in for com.facebook.react.ReactDelegate (react-android, not served): ties a host's instance
 * manager and a ReactRootView to an activity's lifecycle.
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class ReactDelegate {
    private final Activity mActivity;
    private final ReactNativeHost mReactNativeHost;
    private final String mMainComponentName;
    private final Bundle mLaunchOptions;
    private final boolean mFabricEnabled;
    private ReactRootView mReactRootView;

    public ReactDelegate(Activity activity, ReactNativeHost reactNativeHost, String appKey, Bundle launchOptions,
            boolean fabricEnabled) {
        mActivity = activity;
        mReactNativeHost = reactNativeHost;
        mMainComponentName = appKey;
        mLaunchOptions = launchOptions;
        mFabricEnabled = fabricEnabled;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactNativeHost == null ? null : mReactNativeHost.getReactInstanceManager();
    }

    public ReactRootView getReactRootView() {
        return mReactRootView;
    }

    public void loadApp() {
        loadApp(mMainComponentName);
    }

    public void loadApp(String appKey) {
        if (mReactRootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        // mFabricEnabled is ignored here, whereas react-android's delegate marks the new root view
        // as Fabric when that flag is set.
        mReactRootView = new ReactRootView(mActivity);
        mReactRootView.startReactApplication(mReactNativeHost.getReactInstanceManager(), appKey, mLaunchOptions);
    }

    public void onHostResume() {
        if (mReactNativeHost != null && mReactNativeHost.hasInstance()) {
            DefaultHardwareBackBtnHandler handler = mActivity instanceof DefaultHardwareBackBtnHandler
                    ? (DefaultHardwareBackBtnHandler) mActivity : null;
            mReactNativeHost.getReactInstanceManager().onHostResume(mActivity, handler);
        }
    }

    public void onHostPause() {
        if (mReactNativeHost != null && mReactNativeHost.hasInstance()) {
            mReactNativeHost.getReactInstanceManager().onHostPause(mActivity);
        }
    }

    public void onHostDestroy() {
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (mReactNativeHost != null && mReactNativeHost.hasInstance()) {
            mReactNativeHost.getReactInstanceManager().onHostDestroy(mActivity);
        }
    }

    public boolean onBackPressed() {
        if (mReactNativeHost != null && mReactNativeHost.hasInstance()) {
            mReactNativeHost.getReactInstanceManager().onBackPressed();
            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, boolean shouldForwardToReactInstance) {
        if (mReactNativeHost != null && mReactNativeHost.hasInstance() && shouldForwardToReactInstance) {
            mReactNativeHost.getReactInstanceManager().onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }

    /** The developer menu comes only with developer support, on the menu key. */
    public boolean shouldShowDevMenuOrReload(int keyCode, KeyEvent event) {
        // Unlike react-android, which also reloads the JS when R is pressed twice, this stub
        // handles only the menu key.
        if (mReactNativeHost != null && mReactNativeHost.hasInstance() && mReactNativeHost.getUseDeveloperSupport()
                && keyCode == KeyEvent.KEYCODE_MENU) {
            mReactNativeHost.getReactInstanceManager().showDevOptionsDialog();
            return true;
        }
        return false;
    }
}
