/*
 * Binds a list of MapLocation entries to POI rows inflated from item_send_location_poi, showing a
 * check mark on the row at selectedPosition. The fields items, listener and selectedPosition are
 * public and are read at bind and click time, so a change to selectedPosition shows as rows are
 * bound again.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.map.LocationRecyclerAdapter$OnItemClickListener;
import com.talvaria.jingtong.base.map.MapLocation;

import java.util.ArrayList;

/**
 * POI list adapters by kind. Kind 1: the second location screen's rows (name, address, a check on the
 * chosen place at selectedPosition); a tapped row goes to the listener.
 */
public class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.Holder> {
    /**
     * A raw list whose entries are cast to MapLocation when bound; an entry of any other type
     * fails at that cast.
     */
    public ArrayList items = new ArrayList();
    public LocationRecyclerAdapter$OnItemClickListener listener;
    /**
     * A value of -1 shows no check on any row.
     */
    public int selectedPosition = -1;
    private final int kind;

    public PoiAdapter(int kind) {
        this.kind = kind;
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;
        final View check;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.send_location_poi_name);
            address = itemView.findViewById(R.id.send_location_poi_address);
            check = itemView.findViewById(R.id.send_location_poi_check);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_send_location_poi, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MapLocation location = (MapLocation) items.get(position);
        holder.name.setText(location.name);
        holder.address.setText(location.address);
        holder.check.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind, so it follows later
            // moves. A missing listener, or NO_POSITION for a row being removed or not yet laid
            // out, drops the click.
            int at = holder.getBindingAdapterPosition();
            if (listener != null && at != RecyclerView.NO_POSITION) {
                listener.onItemClick(at);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }
}
