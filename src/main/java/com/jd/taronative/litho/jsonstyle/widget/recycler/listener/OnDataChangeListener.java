package com.jd.taronative.litho.jsonstyle.widget.recycler.listener;

import com.handmark.pulltorefresh.library.k_2;

/**
 * DataService calls this only for a non-empty data array, on the thread that called fetch.
 */
public interface OnDataChangeListener {
    void onDataChanged(k_2 pageData);
}
