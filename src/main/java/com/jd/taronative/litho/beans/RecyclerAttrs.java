package com.jd.taronative.litho.beans;

/**
 * A template list's attributes, tagged on its RecyclerView: a circular list repeats itemCount
 * items.
 */
public class RecyclerAttrs {
    public boolean isCircular = false;
    public int itemCount = 0;
    public int orientation = 1;
    public int spanCount = 1;
}
