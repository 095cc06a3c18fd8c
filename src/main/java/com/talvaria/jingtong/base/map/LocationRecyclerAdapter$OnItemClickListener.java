package com.talvaria.jingtong.base.map;

/**
 * Told which row of the POI list was tapped.
 */
public interface LocationRecyclerAdapter$OnItemClickListener {
    void onItemClick(int position);
}
