package com.talvaria.jingtong.base.map;

/**
 * Declares no methods, so implementing it requires no code at all.
 */
public interface LocationRecyclerAdapter$OnItemClickListener {
}
