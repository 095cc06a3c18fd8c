/*
 * Stand-in for com.facebook.react.bridge.ReactContext (react-android, not served): the context the native
 * modules live in. Holds the modules and the current activity; calls into JS modules (there is no JS
 * engine) are recorded in jsCalls, newest last.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ReactContext extends ContextWrapper {
    private final List<NativeModule> mModules = new ArrayList<>();
    private WeakReference<Activity> mCurrentActivity;
    private boolean mActive;
    /** Each call made into a JS module: {module interface name, method, args...}. */
    public final List<Object[]> jsCalls = Collections.synchronizedList(new ArrayList<>());

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithModules(List<NativeModule> modules) {
        mModules.addAll(modules);
        mActive = true;
        for (NativeModule module : modules) {
            module.initialize();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        // A new proxy is made on each call, and its Object methods run against this context
        // itself, so equals between two proxies, or a proxy and itself, is false.
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    List<Object> call = new ArrayList<>(Arrays.asList(jsInterface.getSimpleName(), method.getName()));
                    if (args != null) call.addAll(Arrays.asList(args));
                    jsCalls.add(call.toArray());
                    return null;
                });
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : mModules) {
            if (moduleInterface.isInstance(module)) return moduleInterface.cast(module);
        }
        return null;
    }

    public NativeModule getNativeModule(String moduleName) {
        for (NativeModule module : mModules) {
            if (module.getName().equals(moduleName)) return module;
        }
        return null;
    }

    public boolean hasActiveReactInstance() {
        return mActive;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public boolean hasCurrentActivity() {
        return getCurrentActivity() != null;
    }

    /**
     * Only records the activity; React Native also notifies registered lifecycle listeners, which
     * this stub offers no way to add.
     */
    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    public void onHostPause() {
    }

    public void onHostDestroy() {
        mCurrentActivity = null;
    }

    public void destroy() {
        mActive = false;
        for (NativeModule module : mModules) {
            module.invalidate();
        }
        mCurrentActivity = null;
    }
}
