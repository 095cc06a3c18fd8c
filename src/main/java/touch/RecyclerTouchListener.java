/*
 * onTouch watches a RecyclerView's gestures without consuming them. For kind 1 it writes the
 * gesture state into fields of the owning location activity and asks that activity to expand or
 * collapse its list. Down records the raw start point and resets the flags, Move acts once the
 * vertical travel passes the threshold, and Up or Cancel ends the drag.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaria.jingtong.base.map.SendLocationActivity2;

/**
 * Touch listeners by kind. Kind 1: the second location screen's POI list - a drag up of more than 20
 * dp opens the list, a drag down while the list shows its first row folds it. The list keeps scrolling
 * as usual.
 */
public class RecyclerTouchListener implements View.OnTouchListener {
    private final Object owner;
    private final int kind;

    public RecyclerTouchListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Other kinds do nothing and leave the event to the view.
        if (kind != 1) {
            return false;
        }
        SendLocationActivity2 activity = (SendLocationActivity2) owner;
        // 20 dp in pixels; at density 3 the threshold is 60 px.
        float threshold = v.getResources().getDisplayMetrics().density * 20f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activity.touchDownX = event.getRawX();
                activity.touchDownY = event.getRawY();
                activity.isDragging = true;
                activity.dragMoved = false;
                activity.dragStartOffset = activity.touchDownY;
                activity.scrolled = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                if (!activity.isDragging) {
                    break;
                }
                float dy = event.getRawY() - activity.touchDownY;
                float dx = event.getRawX() - activity.touchDownX;
                // Moves shorter than the threshold, or more sideways than vertical, are ignored.
                // At density 3, dy 70 px with dx 80 px does nothing.
                if (Math.abs(dy) < threshold || Math.abs(dx) > Math.abs(dy)) {
                    break;
                }
                activity.dragMoved = true;
                // True when the list cannot scroll further up, so its first row is showing. A
                // downward drag anywhere else only marks the list as scrolled.
                boolean atTop = !((RecyclerView) v).canScrollVertically(-1);
                if (dy < 0) {
                    activity.expandList();
                } else if (atTop) {
                    activity.collapseList();
                } else {
                    activity.scrolled = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activity.isDragging = false;
                break;
            default:
                break;
        }
        // Every path returns false, so the RecyclerView still scrolls with the same events.
        return false;
    }
}
