package com.handmark.pulltorefresh.library;

import org.json.JSONArray;

/**
 * One page of an old-architecture list's "load more": the page kind (a), whether it is the last
 * (c) and its items (b).
 */
public class k_2 {
    public final int a;
    public JSONArray b;
    public boolean c;

    public k_2(int kind, boolean isLast) {
        this.a = kind;
        this.c = isLast;
    }
}
