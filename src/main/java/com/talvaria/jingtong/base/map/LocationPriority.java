/*
 * Adapter for the location screen's POI list. Each row shows a MapLocation's name and address, and
 * only the row at selectedPosition shows the check mark. The list is held by reference, so later
 * changes to it show once the adapter is told its data changed.
 */
package com.talvaria.jingtong.base.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvaria.jingtong.R;

import java.util.List;

/**
 * POI list adapters by kind. Kind 0: the location screen's rows (name, address, a check on the chosen
 * place at selectedPosition).
 */
public class LocationPriority extends BaseAdapter {
    public SendLocationActivity activity;
    /**
     * The value -1 matches no row, so nothing is checked.
     */
    public int selectedPosition = -1;
    private final int kind;
    private final List items;

    public LocationPriority(SendLocationActivity activity, int kind, List items) {
        this.activity = activity;
        this.kind = kind;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_send_location_poi, parent, false);
        // Items are cast to MapLocation, so the list must hold only MapLocation objects.
        MapLocation location = (MapLocation) items.get(position);
        ((TextView) view.findViewById(R.id.send_location_poi_name)).setText(location.name);
        ((TextView) view.findViewById(R.id.send_location_poi_address)).setText(location.address);
        // Visibility is set in both cases because a recycled row would otherwise keep the check
        // mark from its previous position.
        view.findViewById(R.id.send_location_poi_check)
                .setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        return view;
    }
}
