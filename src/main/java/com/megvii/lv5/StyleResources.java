package com.megvii.lv5;

import android.content.Context;

/**
 * The style side of ResourceHelper: colour and text resources by key.
 */
public class StyleResources extends ResourceHelper {
    StyleResources(Context context) {
        super(context);
    }

    public static StyleResources getInstance(Context context) {
        return (StyleResources) ResourceHelper.shared(context);
    }

    /** The colour resource id of key. */
    public int getColor(String key) {
        return getColorId(key);
    }

    public int getStringResId(String key) {
        return getStringId(key);
    }
}
