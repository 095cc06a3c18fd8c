/*
 * Reports each ViewPager2 page selection to the template as the change event, with the shown
 * page's index. Under infinite paging, adapter positions run far past the page count, so the
 * shared PageState is used to map them back.
 */
package pagercontrol;

import android.view.View;

import com.jd.silk.view.viewpager.source.widget.ViewPager2;
import com.jd.taronative.base.TNContext;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pagerdata.ViewPagerEvents;

/**
 * Tells the template which page is shown (change event, {"index": page}); with infinite paging the
 * adapter position is turned back into the page index.
 */
public class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    private final PageState state;
    private final TNContext context;
    private final List<View> pages;
    public ViewPagerEvents events;

    public PageChangeListener(PageState state, TNContext context, ViewPagerEvents events, List<View> pages) {
        this.state = state;
        this.context = context;
        this.events = events;
        this.pages = pages;
    }

    @Override
    public void onPageSelected(int position) {
        // Nothing is posted without a context, without a registered change event (-1), or with no
        // pages. The empty check also keeps the modulo below from dividing by zero.
        if (context == null || events == null || events.onChangeId == -1 || pages.isEmpty()) {
            return;
        }
        int index = position;
        if (state.attributes != null && state.attributes.infinite) {
            // The offset from the start position is added to the start page and wrapped. For
            // example, with 3 pages starting on page 1, two positions past baseIndex gives (1+2)
            // mod 3 = 0.
            index = Math.floorMod(state.firstPosition + (position - state.baseIndex), pages.size());
        }
        JSONObject json = new JSONObject();
        try {
            json.put("index", index);
        } catch (JSONException ignored) {
        }
        context.postEventWithParam(events.onChangeId, json);
    }
}
