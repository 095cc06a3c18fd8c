/*
 * Declares a single callback, onItemClick, which takes no arguments.
 */
package com.jd.taronative.litho.jsonstyle.widget.recycler.listener;

public interface OnItemClickListener {
    void onItemClick();
}
