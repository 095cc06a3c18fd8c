/*
 * Rows come from the public items list and are built by kind: kind 2 inflates the folder layout
 * and hands binding to GalleryDataTask.bindFolderRow, while any other kind builds a plain TextView
 * in code and reads each item as an AppInfoBean. The caller sets items, query and listener
 * directly and must notify the adapter itself after changing them.
 */
package popmenu;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.ui.setting.bean.AppInfoBean;

import java.util.ArrayList;
import java.util.List;

import task.GalleryDataTask;

/**
 * A list of one-line rows that reports the tapped row to its listener. Kind 3: the widget
 * settings' search results, each app's name with the searched text highlighted. Kind 2: the
 * gallery's folder menu (ImageFolder rows: cover, name, count); a tap shows that folder.
 */
public class PopMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Hears a tapped row by its position. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final int kind;
    public List<Object> items = new ArrayList<>();
    public Context context;
    public String query = "";
    /**
     * Kept as Object and cast to OnItemClickListener on a tap, so any other type set here fails at
     * the first click.
     */
    public Object listener;

    public PopMenuAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (kind == 2) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_folder, parent, false)) {
            };
        }
        TextView row = new TextView(parent.getContext());
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // 12dp turned into pixels; at density 3.0 this is 36 px on each side.
        int pad = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (kind == 2) {
            GalleryDataTask.bindFolderRow(this, holder.itemView, position);
            return;
        }
        String name = ((AppInfoBean) items.get(position)).getAppName();
        if (name == null) name = "";
        SpannableString text = new SpannableString(name);
        // Only the first, case-sensitive match is colored; e.g. name "Notes Plus" with query
        // "Plus" gives at 6 and a span from 6 to 10.
        int at = query == null || query.isEmpty() ? -1 : name.indexOf(query);
        if (at >= 0) {
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#1F6FE5")), at, at + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) holder.itemView).setText(text);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind, so a row moved since
            // binding reports where it is now; NO_POSITION during removal is ignored.
            int p = holder.getBindingAdapterPosition();
            if (listener != null && p != RecyclerView.NO_POSITION) ((OnItemClickListener) listener).onItemClick(p);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
