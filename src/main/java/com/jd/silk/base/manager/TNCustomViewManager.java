package com.jd.silk.base.manager;

import android.view.View;

import com.facebook.yoga.YogaMeasureOutput;
import com.jd.silk.base.attribute.BaseViewProperty;

import org.json.JSONObject;

/**
 * A manager for a custom component, registered under its custom code. The placeholder manager
 * (code 11) stands for every custom type; the real manager of a type is looked up by its code.
 */
public abstract class TNCustomViewManager<T extends View, P extends BaseViewProperty> extends TNViewManager<T, P> {

    public static final int CODE = 11;

    public abstract String getCustomCode();

    @Override
    public int getCode() {
        return CODE;
    }

    /**
     * The manager registered for the custom code, or null when none is.
     */
    public TNViewManager getRealCustomViewManager(String customCode) {
        if (customCode == null) {
            return null;
        }
        return TNViewManagerRegistry.getInstance().getCustom(customCode);
    }

    /**
     * Measures the custom view for Yoga from its props; modes are YogaMeasureMode ints. By default
     * the custom view takes no room of its own.
     */
    public long measure(JSONObject props, float width, int widthMode, float height, int heightMode) {
        return YogaMeasureOutput.make(0, 0);
    }
}
