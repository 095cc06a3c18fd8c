package com.jd.taronative.litho.jsonstyle.widget.recycler.data;

import org.json.JSONArray;

/**
 * One page of an old-architecture list's "load more": the page kind, whether it is the last
 * and its items.
 */
public class PageData {
    public final int kind;
    public JSONArray items;
    public boolean isLast;

    public PageData(int kind, boolean isLast) {
        this.kind = kind;
        this.isLast = isLast;
    }
}
