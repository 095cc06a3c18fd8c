package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.view.View;

import com.github.gzuliyujiang.dialog.ModalDialog;
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;

import java.util.List;

/**
 * Stand-in for gzuliyujiang's OptionPicker (not served by Maven Central): a modal dialog with one
 * wheel whose options come from {@link #i()}; {@link #j(Object)} selects the default option (matched
 * by equals) and confirming hands the current option to the listener.
 */
public class OptionPicker extends ModalDialog {

    /** Called with the position and the option picked. */
    public interface OnOptionPickedListener {
        void onOptionPicked(int position, Object item);
    }

    protected OptionWheelLayout wheelLayout;
    private Object defaultValue;
    private OnOptionPickedListener listener;

    public OptionPicker(Activity activity) {
        super(activity);
    }

    /** The options offered; subclasses provide them. */
    public List i() {
        return java.util.Collections.emptyList();
    }

    /** Sets the option selected when the dialog shows. */
    public void j(Object data) {
        defaultValue = data;
        if (wheelLayout != null) {
            select();
        }
    }

    public void setOnOptionPickedListener(OnOptionPickedListener listener) {
        this.listener = listener;
    }

    public OptionWheelLayout getWheelLayout() {
        return wheelLayout;
    }

    @Override
    public View g() {
        wheelLayout = new OptionWheelLayout(a);
        wheelLayout.setData(i());
        select();
        return wheelLayout;
    }

    private void select() {
        List data = i();
        int index = defaultValue == null ? -1 : data.indexOf(defaultValue);
        if (index >= 0) {
            wheelLayout.getWheelView().setCurrentPosition(index);
        }
    }

    @Override
    public void h() {
        if (listener != null) {
            listener.onOptionPicked(wheelLayout.getWheelView().getCurrentPosition(),
                    wheelLayout.getWheelView().getCurrentItem());
        }
    }
}
