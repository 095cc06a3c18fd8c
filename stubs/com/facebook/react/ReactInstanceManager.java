/*
 * Stand-in for com.facebook.react.ReactInstanceManager (react-android, not served). There is no JS engine
 * here: creating the context builds a ReactApplicationContext with the native modules of the packages
 * (as the runtime does before it runs the bundle), then tells the listeners; host lifecycle calls are
 * handed on to the context.
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {
    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private final String mJSBundleFile;
    private final String mBundleAssetName;
    private final String mJSMainModuleName;
    private final boolean mUseDeveloperSupport;
    private final List<ReactInstanceEventListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile ReactContext mCurrentReactContext;
    private boolean mHasStartedCreatingInitialContext;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;
    private Activity mCurrentActivity;

    ReactInstanceManager(Context applicationContext, List<ReactPackage> packages, String jsBundleFile,
            String bundleAssetName, String jsMainModuleName, boolean useDeveloperSupport) {
        mApplicationContext = applicationContext;
        mPackages = packages;
        mJSBundleFile = jsBundleFile;
        mBundleAssetName = bundleAssetName;
        mJSMainModuleName = jsMainModuleName;
        mUseDeveloperSupport = useDeveloperSupport;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.remove(listener);
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public List<ReactPackage> getPackages() {
        return mPackages;
    }

    /** The bundle file, or null when the bundle comes from the assets. */
    public String getJSBundleFile() {
        return mJSBundleFile;
    }

    public String getBundleAssetName() {
        return mBundleAssetName;
    }

    public String getJSMainModuleName() {
        return mJSMainModuleName;
    }

    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    public void createReactContextInBackground() {
        if (!mHasStartedCreatingInitialContext) {
            mHasStartedCreatingInitialContext = true;
            recreateReactContextInBackground();
        }
    }

    /**
     * Unlike react-android, which builds the context on a background thread and tells the
     * listeners later on the UI thread, this stub does everything on the calling thread before
     * returning, so the listeners run inside this call.
     */
    public void recreateReactContextInBackground() {
        mHasStartedCreatingInitialContext = true;
        ReactContext old = mCurrentReactContext;
        if (old != null) {
            old.destroy();
        }
        ReactApplicationContext context = new ReactApplicationContext(mApplicationContext);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        context.initializeWithModules(modules);
        if (mCurrentActivity != null) {
            context.onHostResume(mCurrentActivity);
        }
        mCurrentReactContext = context;
        for (ReactInstanceEventListener listener : mListeners) {
            listener.onReactContextInitialized(context);
        }
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mCurrentActivity = activity;
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    /**
     * The activity argument is ignored here, while react-android checks it against the current
     * activity.
     */
    public void onHostPause(Activity activity) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostPause();
        }
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            mCurrentActivity = null;
            mDefaultBackButtonImpl = null;
            if (mCurrentReactContext != null) {
                mCurrentReactContext.onHostDestroy();
            }
        }
    }

    /** With no JS to handle the press, it goes to the host's default back handling. */
    public void onBackPressed() {
        if (mDefaultBackButtonImpl != null) {
            mDefaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    /** No module of this app listens for activity results; nothing to hand on. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void showDevOptionsDialog() {
        // no developer support without a packager
    }

    public boolean getDevSupportEnabled() {
        return mUseDeveloperSupport;
    }

    public void destroy() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.destroy();
            mCurrentReactContext = null;
        }
        mHasStartedCreatingInitialContext = false;
        mCurrentActivity = null;
    }
}
