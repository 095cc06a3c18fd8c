package com.jd.sdk.language;

import android.view.View;

import com.jd.sdk.language.protocal.ICustomTrans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One page's translation source: original text to translated text, and the views waiting for it.
 */
public class TransSource {
    public HashMap<String, String> transMap;
    public boolean useTranslate;
    public String pageName;
    public int transId;
    public ICustomTrans customTrans;
    public final List<View> pendingTransViews = new ArrayList<>();

    /** Adds the views, skipping nulls and views already waiting. */
    public void addPendingTransViews(List<View> views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v != null && !pendingTransViews.contains(v)) {
                pendingTransViews.add(v);
            }
        }
    }
}
