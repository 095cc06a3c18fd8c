package pageradapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.taronative.base.TNContext;

import java.util.List;

/**
 * Shows the pager's pages (the children the template put in it), each filling the pager. With
 * infinite paging and more than one page the adapter is as long as it can be and position p shows
 * page p mod count.
 */
public class PagerPageAdapter extends RecyclerView.Adapter<PagerPageAdapter.Holder> {
    public final boolean infinite;
    private final TNContext context;
    private final List<View> pages;

    public PagerPageAdapter(TNContext context, List<View> pages, boolean infinite) {
        this.context = context;
        this.pages = pages;
        this.infinite = infinite;
    }

    public int pageFor(int position) {
        return pages.isEmpty() ? 0 : position % pages.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(frame);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        View page = pages.get(pageFor(position));
        FrameLayout frame = (FrameLayout) holder.itemView;
        if (page.getParent() == frame) {
            return;
        }
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        frame.removeAllViews();
        frame.addView(page);
    }

    @Override
    public int getItemCount() {
        if (infinite && pages.size() > 1) {
            return Integer.MAX_VALUE;
        }
        return pages.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
