/*
 * Rows are empty frames made on demand; binding moves the item view for a position out of wherever
 * it sits and into that row's frame.
 */
package listcontrol;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows the list's item views, the children the template put in it, one per row: each row is a
 * holder frame the item view is moved into when bound.
 */
public class ListItemAdapter extends RecyclerView.Adapter<ListItemAdapter.Holder> {
    private final List<View> items;

    public ListItemAdapter(List<View> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        // Both sizes wrap the content, so the frame takes the size of the view it holds.
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(frame);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        View item = items.get(position);
        FrameLayout frame = (FrameLayout) holder.itemView;
        // A view has only one parent: after recycling it may still sit in another frame, and
        // addView would fail on it.
        if (item.getParent() instanceof ViewGroup && item.getParent() != frame) {
            ((ViewGroup) item.getParent()).removeView(item);
        }
        // Skipped when the item already sits in this frame; otherwise the recycled frame's old
        // item is removed first.
        if (item.getParent() == null) {
            frame.removeAllViews();
            frame.addView(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
