/*
 * FrameLayout-based header with getters for a title text, a right-side text and a right container.
 * It holds one SpecialLeftOptionListener, stored by setSpecialLeftFinish in a public field; each
 * call replaces the previous listener.
 */
package com.talvaria.jingtong.web;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

//带左右的头部
public class LeftTitleLayout extends FrameLayout {

    public TextView getTitleTextView(){
        return null;
    }

    public TextView getRightTextView(){
        return null;
    }

    public RelativeLayout getRightRl(){
        return null;
    }
    public SpecialLeftOptionListener specialLeftOptionListener;

    public void setSpecialLeftFinish(SpecialLeftOptionListener da) {
        this.specialLeftOptionListener = da;
    }

    protected LeftTitleLayout() {
        super(null);
    }

    public interface SpecialLeftOptionListener {
    }
}
