package listcontrol;

import android.view.View;

import androidx.recyclerview.widget.SnapHelper;

import com.jd.silk.view.list.TNRecyclerLinearLayoutManger;
import com.jd.silk.view.list.TNRecyclerView;
import com.jd.taronative.base.TNContext;

import java.util.ArrayList;
import java.util.List;

import listprops.ListAttributes;
import listprops.ListEvents;

/**
 * Everything a TNRecyclerView works with: its items (the child views the template adds), the
 * adapter showing them, the layout manager, snapping, the scroll listener and the state.
 */
public class RecyclerControl {
    public final TNContext context;
    public final TNRecyclerView recyclerView;
    public final ListState state;
    public final List<View> items = new ArrayList<>();
    public final ListItemAdapter adapter = new ListItemAdapter(items);
    public ListAttributes attrs;
    public ListEvents events;
    public TNRecyclerLinearLayoutManger layoutManager;
    public SnapHelper snapHelper;
    public ScrollListener scrollListener;

    public RecyclerControl(TNContext context, TNRecyclerView recyclerView, ListState state) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.state = state;
        recyclerView.setAdapter(adapter);
    }

    /**
     * Inserts an item view at index (at the end when index is out of range).
     */
    public void addItem(View item, int index) {
        if (index < 0 || index > items.size()) {
            index = items.size();
        }
        items.add(index, item);
        adapter.notifyItemInserted(index);
    }

    public void removeItem(View item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }

    /**
     * The items become exactly these views, in this order.
     */
    public void setItems(List<View> views) {
        if (items.equals(views)) {
            return;
        }
        items.clear();
        items.addAll(views);
        adapter.notifyDataSetChanged();
    }
}
