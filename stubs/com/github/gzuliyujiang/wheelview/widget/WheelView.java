package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for gzuliyujiang's WheelView (not served by Maven Central): a list of items with one
 * current item, shown as text.
 */
public class WheelView extends TextView {
    private final List<Object> data = new ArrayList<>();
    private int currentPosition;

    public WheelView(Context context) {
        super(context);
    }

    public void setData(List<?> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        setCurrentPosition(0);
    }

    public void setCurrentPosition(int position) {
        currentPosition = Math.max(0, Math.min(position, data.size() - 1));
        setText(data.isEmpty() ? "" : String.valueOf(data.get(currentPosition)));
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @SuppressWarnings("unchecked")
    public <T> T getCurrentItem() {
        return data.isEmpty() ? null : (T) data.get(currentPosition);
    }
}
