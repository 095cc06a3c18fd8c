/*
 * Process-wide registry that maps integer codes to built-in view managers and custom code strings
 * to custom view managers. The built-in managers are registered in the constructor, and custom
 * managers are added later through putCustom. In both maps the first entry for a key is kept and
 * later ones are ignored.
 */
package com.jd.silk.base.manager;

import android.text.TextUtils;
import android.util.SparseArray;

import com.jd.silk.view.image.TNImageViewManager;
import com.jd.silk.view.list.TNRecyclerViewManager;
import com.jd.silk.view.lottie.TNLottieViewManager;
import com.jd.silk.view.rich.TNRichTextManager;
import com.jd.silk.view.scrollview.TNScrollViewManager;
import com.jd.silk.view.text.TNTextViewManager;
import com.jd.silk.view.textinput.TNTextInputManager;
import com.jd.silk.view.viewgroup.TNViewGroupManager;
import com.jd.silk.view.viewpager.TNViewPagerManager;
import com.jd.taronative.utils.TNLogger;

import java.util.concurrent.ConcurrentHashMap;

/**
 * view manager 注册表
 */
public final class TNViewManagerRegistry {
    /**
     * Making this volatile lets the double-checked locking in getInstance publish a fully built
     * registry to other threads.
     */
    public static volatile TNViewManagerRegistry instance;

    public final SparseArray managers = new SparseArray();
    public final ConcurrentHashMap customManagers = new ConcurrentHashMap<String, TNCustomViewManager<?, ?>>();

    public TNViewManagerRegistry() {
        // 简单组件及容器
        registerManager(new TNViewGroupManager());
        registerManager(new TNTextViewManager());
        registerManager(new TNTextInputManager());
        registerManager(new TNLottieViewManager());
        registerManager(new TNImageViewManager());

        // 自定义组件
        registerManager(new TNCustomViewManagerControl<>());

        // 原生内置组件
        registerManager(new TNRecyclerViewManager());
        registerManager(new TNViewPagerManager());

        // 富文本
        registerManager(new TNRichTextManager());

        //scrollview
        registerManager(new TNScrollViewManager());
    }

    public static TNViewManagerRegistry getInstance() {
        if (instance == null) {
            synchronized (TNViewManagerRegistry.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a registry.
                if (instance == null) {
                    instance = new TNViewManagerRegistry();
                }
            }
        }
        return instance;
    }

    public final synchronized void registerManager(TNViewManager<?, ?> manager) {
        int code = manager.getCode();
        // A duplicate code only logs a warning; the manager registered first stays in place.
        if (managers.indexOfKey(code) >= 0) {
            TNLogger.warn("TNViewManagerRegistry 存在相同的ManagerCode");
        } else {
            managers.put(code, manager);
        }
    }

    public synchronized TNViewManager<?, ?> get(int code) {
        return (TNViewManager<?, ?>) managers.get(code);
    }

    /**
     * Returns null when no custom manager was stored under the code.
     */
    public synchronized TNCustomViewManager<?, ?> getCustom(String customCode) {
        return (TNCustomViewManager<?, ?>) customManagers.get(customCode);
    }

    /**
     * 动态注册自定义组件
     */
    public synchronized void putCustom(TNCustomViewManager<?, ?> manager) {
        // The manager is keyed by its own custom code; a null manager or a code already in use
        // leaves the map unchanged.
        if (manager != null) {
            String customCode = manager.getCustomCode();
            if (!customManagers.containsKey(customCode)) {
                customManagers.put(customCode, manager);
            }
        }
    }

    /**
     * 动态预埋自定义组件
     */
    public synchronized void putCustom(String customCode, TNCustomViewManager<?, ?> manager) {
        // Empty or null codes are ignored, as is any code already present, so an entry from either
        // putCustom overload is never replaced.
        if (manager != null && !TextUtils.isEmpty(customCode) && !customManagers.containsKey(customCode)) {
            customManagers.put(customCode, manager);
        }
    }
}
