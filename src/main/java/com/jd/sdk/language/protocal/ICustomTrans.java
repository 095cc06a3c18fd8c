package com.jd.sdk.language.protocal;

import android.view.View;

import java.util.List;

/**
 * A page that translates its own views: it names the views waiting for translated text.
 */
public interface ICustomTrans {
    List<View> getPendingTransViews();
}
