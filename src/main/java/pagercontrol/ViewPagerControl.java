package pagercontrol;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.silk.view.viewpager.TNViewPager;
import com.jd.taronative.base.TNContext;

import java.util.ArrayList;
import java.util.List;

import pageradapter.PagerPageAdapter;
import pagerdata.ViewPagerAttributes;
import pagerdata.ViewPagerEvents;

/**
 * Everything a TNViewPager works with: its pages (the child views the template adds), the adapter
 * showing them, the page listener and the state. The page count in the state follows the adapter.
 */
public class ViewPagerControl {
    public final TNContext context;
    public final TNViewPager pager;
    public final PageState state;
    public final List<View> pages = new ArrayList<>();
    public PagerPageAdapter adapter;
    public ViewPagerAttributes attrs;
    public ViewPagerEvents events;
    public PageChangeListener pageChangeListener;

    public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            state.pageCount = pages.size();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            state.pageCount = pages.size();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            state.pageCount = pages.size();
        }
    };

    public ViewPagerControl(TNContext context, TNViewPager pager, PageState state) {
        this.context = context;
        this.pager = pager;
        this.state = state;
        this.adapter = new PagerPageAdapter(context, pages, false);
        adapter.registerAdapterDataObserver(dataObserver);
        pager.setAdapter(adapter);
    }

    /**
     * Inserts a page at index (at the end when out of range) and shows the start page again.
     */
    public void addPage(View page, int index) {
        if (index < 0 || index > pages.size()) {
            index = pages.size();
        }
        pages.add(index, page);
        adapter.notifyDataSetChanged();
        resetPosition();
    }

    public void removePage(View page) {
        if (pages.remove(page)) {
            adapter.notifyDataSetChanged();
            resetPosition();
        }
    }

    /**
     * Shows the page the attributes ask for (index, clamped), without animation. With infinite
     * paging the pager starts near the middle of the adapter, on a position that shows that page.
     */
    public void resetPosition() {
        int count = pages.size();
        state.pageCount = count;
        if (count == 0) {
            return;
        }
        int index = attrs != null ? Math.max(0, Math.min(attrs.index, count - 1)) : 0;
        state.firstPosition = index;
        if (adapter.infinite && count > 1) {
            int middle = Integer.MAX_VALUE / 2;
            state.baseIndex = middle - middle % count + index;
        } else {
            state.baseIndex = index;
        }
        pager.setCurrentItem(state.baseIndex, false);
    }

    /**
     * The pages become exactly these views, in this order, and the start page is shown again.
     */
    public void setPages(List<View> views) {
        if (pages.equals(views)) {
            return;
        }
        pages.clear();
        pages.addAll(views);
        adapter.notifyDataSetChanged();
        resetPosition();
    }
}
