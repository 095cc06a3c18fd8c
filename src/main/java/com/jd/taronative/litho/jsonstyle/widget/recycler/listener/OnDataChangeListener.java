/*
 * Callback that DataService calls with each non-empty page it fetches.
 */
package com.jd.taronative.litho.jsonstyle.widget.recycler.listener;

import com.jd.taronative.litho.jsonstyle.widget.recycler.data.PageData;

public interface OnDataChangeListener {
    void onDataChanged(PageData pageData);
}
