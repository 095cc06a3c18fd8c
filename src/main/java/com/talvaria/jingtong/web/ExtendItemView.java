/*
 * Declares a LinearLayout subclass with setters for a text and an image resource.
 */
package com.talvaria.jingtong.web;

import android.widget.LinearLayout;

public class ExtendItemView extends LinearLayout {
    public void setText(String text) {

    }

    public void setImage(int imageRes) {

    }

    protected ExtendItemView() {
        super(null);
    }
}
