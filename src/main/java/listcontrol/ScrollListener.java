/*
 * Turns RecyclerView scroll callbacks into template events. onScrolled adds each dx and dy to
 * running pixel offsets and posts the scroll event. onScrollStateChanged posts scroll start when a
 * drag begins and scroll end when the list comes to rest. All three events send the same payload
 * from offsets(), the running offsets in dp under scrollLeft and scrollTop.
 */
package listcontrol;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.taronative.base.TNContext;
import com.jd.taronative.utils.TNUtils;

import org.json.JSONException;
import org.json.JSONObject;

import listprops.ListEvents;

/**
 * Tells the template how its list scrolls: scroll start when a drag begins, scroll (offsets in dp)
 * while it moves, scroll end when it comes to rest. The auto-scroll timer pauses while the user
 * drags.
 */
public class ScrollListener extends RecyclerView.OnScrollListener {
    private final RecyclerControl control;
    private final TNContext context;
    private final ListState state;
    public ListEvents events;
    /**
     * The running offsets in px start at 0 when the listener is built and are never reset, so they
     * count from the position the list had at that moment.
     */
    private int offsetX;
    private int offsetY;

    public ScrollListener(RecyclerControl control, TNContext context, ListEvents events, ListState state) {
        this.control = control;
        this.context = context;
        this.events = events;
        this.state = state;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (context == null || events == null) {
            return;
        }
        // Only DRAGGING and IDLE post anything; SETTLING after a fling is skipped. A fling
        // therefore gives one start and one end, and a scroll begun by code rather than touch can
        // end without a start.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && events.onScrollStartId != -1) {
            context.postEventWithParam(events.onScrollStartId, offsets());
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && events.onScrollEndId != -1) {
            context.postEventWithParam(events.onScrollEndId, offsets());
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
        if (context != null && events != null && events.onScrollId != -1) {
            context.postEventWithParam(events.onScrollId, offsets());
        }
    }

    /**
     * A put that throws is swallowed, so the object is still posted with whatever keys went in.
     */
    private JSONObject offsets() {
        JSONObject json = new JSONObject();
        try {
            json.put("scrollLeft", TNUtils.pxToDp(offsetX));
            json.put("scrollTop", TNUtils.pxToDp(offsetY));
        } catch (JSONException ignored) {
        }
        return json;
    }
}
