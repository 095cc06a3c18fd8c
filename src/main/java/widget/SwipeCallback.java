/*
 * Lets the items of the activity's adapter be reordered by dragging in any of the four directions,
 * with swiping turned off. Each move rotates the stretch of the adapter's backing list between the
 * two positions, so the dragged item lands at the target and the items in between shift by one.
 * The adapter is then told of the move.
 */
package widget;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaria.jingtong.ui.setting.widget.SettingWidgetActivity;

import java.util.Collections;

/** Lets the widget settings' grid be reordered by dragging an app (no swiping). */
public class SwipeCallback extends ItemTouchHelper.Callback {
    private final SettingWidgetActivity activity;

    public SwipeCallback(SettingWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int a = from.getBindingAdapterPosition();
        int b = to.getBindingAdapterPosition();
        // A holder that no longer has an adapter position refuses the move, and the list is left
        // untouched.
        if (a == RecyclerView.NO_POSITION || b == RecyclerView.NO_POSITION) return false;
        // Example: a=1, b=3 takes subList(1,4) = [B,C,D], and rotating it by -1 gives [C,D,B]. B
        // ends at index 3 and C and D each move up one. A move from 3 to 1 rotates by +1 instead.
        Collections.rotate(activity.adapter.items.subList(Math.min(a, b), Math.max(a, b) + 1), a < b ? -1 : 1);
        activity.adapter.notifyItemMoved(a, b);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
