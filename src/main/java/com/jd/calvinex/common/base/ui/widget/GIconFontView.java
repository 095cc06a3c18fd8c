/*
 * A TextView that loads the iconfont.ttf asset as its typeface when it is built from XML
 * attributes.
 */
package com.jd.calvinex.common.base.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with iconfont typeface
 *
 */
@SuppressLint("AppCompatCustomView")
public class GIconFontView extends TextView {

    public GIconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A new Typeface is created from the assets on every construction.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "iconfont.ttf"));
    }
}
