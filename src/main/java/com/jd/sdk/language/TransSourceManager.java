/*
 * Keeps a process-wide registry of translation sources, grouped first by page name and then by a
 * numeric id. registerTransSource builds a TransSource, takes the next id from a shared counter
 * and files it under its page. containsTS and unRegisterTransSource find or remove it by that same
 * page and id, and release empties the whole registry. Changes to the per-page maps happen while
 * holding the outer map's lock.
 */
package com.jd.sdk.language;

import android.text.TextUtils;

import com.jd.sdk.language.protocal.ICustomTrans;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class TransSourceManager {
    /**
     * Starts at 1 and only grows, so every issued id is positive; this is why lookups reject an id
     * of zero or less.
     */
    public static final AtomicInteger nextTransId = new AtomicInteger(1);

    //key-page
    //value-根据ID -  TS
    public static final ConcurrentHashMap transSourcesByPage = new  ConcurrentHashMap();

    /**
     * Returns the live per-page map, not a copy, and takes no lock; the result is null for an
     * empty page name or for a page that was never registered.
     */
    public static HashMap<Integer, TransSource> getTransSourceByPage(String page) {
        if (!TextUtils.isEmpty(page)) {
            return (HashMap<Integer, TransSource>) transSourcesByPage.get(page);
        }
        return null;
    }

    public static boolean containsTS(String page, int transId) {
        if (!TextUtils.isEmpty(page) && transId > 0) {
            synchronized (transSourcesByPage) {
                HashMap<Integer, TransSource> transSourceHashMap = getTransSourceByPage(page);
                if (null != transSourceHashMap && transSourceHashMap.containsKey(transId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static TransSource registerTransSource(String page, ICustomTrans customTrans) {
        if (TextUtils.isEmpty(page)) {
            return null;
        }

        // Taken before the lock, since getAndIncrement alone keeps ids unique across threads; for
        // example, two concurrent calls get 1 and 2 in some order.
        int transId = nextTransId.getAndIncrement();

        TransSource transSource = new TransSource();
        transSource.transMap = new HashMap<>();
        transSource.useTranslate = false;
        transSource.pageName = page;
        transSource.transId = transId;

        transSource.customTrans = customTrans;
        if (null != customTrans) {
            transSource.addPendingTransViews(customTrans.getPendingTransViews());
        }

        synchronized (transSourcesByPage) {
            HashMap<Integer, TransSource> m = getTransSourceByPage(page);
            if (null == m) {
                m = new HashMap<>();
            }
            m.put(transId, transSource);
            transSourcesByPage.put(page, m);
        }

        return transSource;
    }

    public static void updateOriginalText(String page, int transId, HashMap<String, String> view) {

    }

    public static void updateTranslatedText(String page, int transId, HashMap<String, String> map) {

    }
    public static void unRegisterTransSource(String page, int transId) {
        if (!TextUtils.isEmpty(page) && transId > 0) {
            synchronized (transSourcesByPage) {
                HashMap<Integer, TransSource> m = getTransSourceByPage(page);
                if (m != null) {
                    m.remove(transId);
                }
            }
        }
    }

    public static void release() {
        if (null != transSourcesByPage) {
            transSourcesByPage.clear();
        }
    }

}
