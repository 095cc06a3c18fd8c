/*
 * Stand-in for the template engine's native page layer (TNPageBridge's JNI methods in
 * libtaro_native_bridge): pages, their cards, message subscriptions, broadcasts and lifecycle
 * events, kept in Java. Messages a host publishes reach the page's subscribers (host and cards);
 * broadcasts and lifecycle events reach the card methods of that name.
 */
package com.jd.taronative.bridge;

import com.jd.taronative.api.TNValue;
import com.jd.taronative.utils.TNLogger;

import org.json.JSONArray;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class TNPageEngine {

    private static final String[] LIFECYCLE_METHODS = {"onPageShow", "onPageHide"};

    private static final class Page {
        final TNPageBridge owner;
        final List<TNBridge> cards = new CopyOnWriteArrayList<>();
        final Map<Long, String> subscriptions = new ConcurrentHashMap<>();

        Page(TNPageBridge owner) {
            this.owner = owner;
        }
    }

    private static final AtomicLong handles = new AtomicLong(0);
    private static final AtomicLong subscriptionIds = new AtomicLong(0);
    private static final Map<Long, Page> pages = new ConcurrentHashMap<>();

    private TNPageEngine() {
    }

    public static long createPage(TNPageBridge owner) {
        long handle = handles.incrementAndGet();
        pages.put(handle, new Page(owner));
        return handle;
    }

    public static boolean destroyPage(long handle) {
        return pages.remove(handle) != null;
    }

    public static boolean resetPage(long handle) {
        Page page = pages.get(handle);
        if (page == null) return false;
        page.subscriptions.clear();
        return true;
    }

    static void attach(long handle, TNBridge card) {
        Page page = pages.get(handle);
        if (page != null) page.cards.add(card);
    }

    static void detach(long handle, TNBridge card) {
        Page page = pages.get(handle);
        if (page != null) page.cards.remove(card);
    }

    public static void broadcast(String method, long handle, String params) {
        Page page = pages.get(handle);
        if (page == null) return;
        JSONArray args;
        try {
            args = new JSONArray(params);
        } catch (Exception e) {
            args = new JSONArray();
        }
        for (TNBridge card : page.cards) {
            card.pageMethod(method, args);
        }
    }

    public static long subscribe(String message, long handle) {
        Page page = pages.get(handle);
        if (page == null) return -1L;
        long id = subscriptionIds.incrementAndGet();
        page.subscriptions.put(id, message);
        return id;
    }

    public static boolean unsubscribe(String message, long subscriptionId, long handle) {
        Page page = pages.get(handle);
        return page != null && message.equals(page.subscriptions.remove(subscriptionId));
    }

    /**
     * The host's subscribers get {message, value} through the page's "message" module; cards get
     * their method of the message's name with the plain value.
     */
    public static void publish(String message, TNValue value, long handle) {
        Page page = pages.get(handle);
        if (page == null) return;
        if (page.subscriptions.containsValue(message)) {
            callPage(page.owner, "message", "publish", message, value);
        }
        JSONArray args = new JSONArray();
        try {
            args.put(value == null ? null : value.toPlain());
        } catch (Exception e) {
            args.put(value == null ? null : value.getStringValue());
        }
        for (TNBridge card : page.cards) {
            card.pageMethod(message, args);
        }
    }

    public static void triggerLifecycle(int event, TNValue value, long handle) {
        Page page = pages.get(handle);
        if (page == null || event < 0 || event >= LIFECYCLE_METHODS.length) return;
        JSONArray args = new JSONArray();
        for (TNBridge card : page.cards) {
            card.pageMethod(LIFECYCLE_METHODS[event], args);
        }
    }

    /**
     * Engine tasks posted to a page's threads: the stand-in posts none.
     */
    public static boolean runTask(long ptr) {
        return false;
    }

    /**
     * The engine calls the page's private JNI callback, as native code would.
     */
    private static void callPage(TNPageBridge owner, String pageId, String method, Object... args) {
        try {
            Method m = TNPageBridge.class.getDeclaredMethod("callPageJavaMethod", String.class, String.class, Object[].class);
            m.setAccessible(true);
            m.invoke(owner, pageId, method, args);
        } catch (Exception e) {
            TNLogger.logError("page call failed ", e);
        }
    }
}
