/*
 * Shows the widget settings' apps from the public items list, which the listeners and callbacks
 * edit in place before calling the notify methods. Cells are built in code as an icon above a
 * one-line name, and onBindViewHolder reads them back by child position. Taps report the item's
 * current position to the listener. getSelectedItems filters the same list for the confirm and
 * limit checks.
 */
package widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvaria.jingtong.R;
import com.talvaria.jingtong.ui.setting.bean.AppInfoBean;

import java.util.ArrayList;
import java.util.List;

import popmenu.PopMenuAdapter;

/**
 * Kind 0: the widget settings' app grid, each app's icon and name, the selected ones marked; a tap
 * goes to the listener.
 */
public class AppGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int kind;
    public List<AppInfoBean> items = new ArrayList<>();
    public PopMenuAdapter.OnItemClickListener listener;

    public AppGridAdapter(int kind) {
        this.kind = kind;
    }

    /** The selected apps, in grid order. */
    public List<AppInfoBean> getSelectedItems() {
        // Builds a fresh list on each call by scanning every item.
        List<AppInfoBean> selected = new ArrayList<>();
        for (AppInfoBean item : items) {
            if (item.isSelected()) selected.add(item);
        }
        return selected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        // 40 dp converted to pixels, for example 40 × 2.75 = 110 at a density of 2.75.
        int size = Math.round(40 * parent.getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(parent.getContext());
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(parent.getContext());
        name.setSingleLine(true);
        name.setGravity(Gravity.CENTER);
        cell.addView(name);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppInfoBean item = items.get(position);
        LinearLayout cell = (LinearLayout) holder.itemView;
        // Relies on onCreateViewHolder having added the icon first and the name second.
        ImageView icon = (ImageView) cell.getChildAt(0);
        TextView name = (TextView) cell.getChildAt(1);
        // Falls back to the full name when the short name is null or empty.
        name.setText(item.getAppShortName() == null || item.getAppShortName().isEmpty() ? item.getAppName() : item.getAppShortName());
        name.setTextColor(item.isSelected() ? Color.parseColor("#1F6FE5") : Color.parseColor("#333333"));
        cell.setSelected(item.isSelected());
        // Unselected apps are dimmed to 60% opacity and drawn in the grey text color.
        cell.setAlpha(item.isSelected() ? 1f : 0.6f);
        // The placeholder shows while loading and also when the icon fails to load.
        Glide.with(icon).load(item.getAppIconUrl()).placeholder(R.mipmap.widget_app_placeholder).error(R.mipmap.widget_app_placeholder).into(icon);
        cell.setOnClickListener(v -> {
            // Reads the position at tap time, so the listener gets the right index after the list
            // has changed. A holder that is no longer bound gives NO_POSITION and is ignored.
            int p = holder.getBindingAdapterPosition();
            if (listener != null && p != RecyclerView.NO_POSITION) listener.onItemClick(p);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
