package com.talvaria.jingtong.base.map;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * The POI list's drag on the location screen: dragging up further than the threshold opens the list;
 * dragging down while the list shows its first row folds it. The list keeps scrolling as usual.
 */
public class ListTouchListener implements View.OnTouchListener {
    private final SendLocationActivity activity;
    private final float threshold;
    private float downY;

    public ListTouchListener(SendLocationActivity activity, float threshold) {
        this.activity = activity;
        this.threshold = threshold;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getRawY() - downY;
                if (dy < -threshold) {
                    activity.expandSheet(true);
                } else if (dy > threshold && atTop(v)) {
                    activity.collapseSheet();
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    private static boolean atTop(View v) {
        if (!(v instanceof ListView)) {
            return true;
        }
        ListView list = (ListView) v;
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }
}
