/*
 * createOnScrollChangeListener binds a View scroll listener to a template context and the
 * container's parsed events. On each change, it posts the scroll event with the offsets and deltas
 * in dp. It then checks the axis that moved and fires the upper or lower event when the movement
 * is toward an edge the view can no longer scroll past.
 */
package scrollevent;

import android.view.View;

import com.jd.taronative.base.TNContext;
import com.jd.taronative.utils.TNUtils;

import org.json.JSONException;
import org.json.JSONObject;

import scrollmodel.ScrollEvents;
import scrollmodel.ViewProperties;

/**
 * Turns a scroll container's scrolling into template events: scroll with the offsets (dp), and
 * scroll-to-upper / scroll-to-lower when the start or end edge is reached.
 */
public class ScrollChangeHelper {
    private final TNContext context;

    public ScrollChangeHelper(TNContext context) {
        this.context = context;
    }

    public View.OnScrollChangeListener createOnScrollChangeListener(TNContext tnContext, ViewProperties properties) {
        // The context passed in takes priority, and the helper's own context is the fallback. If
        // both are null, the listener posts nothing.
        final TNContext target = tnContext != null ? tnContext : context;
        final ScrollEvents events = properties.getEvents();
        return (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (target == null || events == null) {
                return;
            }
            // An id of -1 is ScrollEvents' unset default, so that event is skipped.
            if (events.onScrollId != -1) {
                JSONObject json = new JSONObject();
                try {
                    json.put("scrollLeft", TNUtils.pxToDp(scrollX));
                    json.put("scrollTop", TNUtils.pxToDp(scrollY));
                    json.put("deltaX", TNUtils.pxToDp(scrollX - oldScrollX));
                    json.put("deltaY", TNUtils.pxToDp(scrollY - oldScrollY));
                } catch (JSONException ignored) {
                }
                target.postEventWithParam(events.onScrollId, json);
            }
            // Any change in X selects the horizontal axis, so a move on both axes is judged by X
            // alone. For example, if scrollY goes from 200 to 300 with X unchanged, direction is
            // 100 and canScrollVertically(1) decides the lower event.
            boolean horizontal = scrollX != oldScrollX;
            int direction = horizontal ? scrollX - oldScrollX : scrollY - oldScrollY;
            boolean atStart = horizontal ? !v.canScrollHorizontally(-1) : !v.canScrollVertically(-1);
            boolean atEnd = horizontal ? !v.canScrollHorizontally(1) : !v.canScrollVertically(1);
            if (direction < 0 && atStart && events.onScrollToUpperId != -1) {
                target.postEvent(events.onScrollToUpperId);
            } else if (direction > 0 && atEnd && events.onScrollToLowerId != -1) {
                target.postEvent(events.onScrollToLowerId);
            }
        };
    }
}
