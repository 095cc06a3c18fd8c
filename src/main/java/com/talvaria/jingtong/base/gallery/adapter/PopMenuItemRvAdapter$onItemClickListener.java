/*
 * Declares an interface with no methods for an item click listener.
 */
package com.talvaria.jingtong.base.gallery.adapter;

public interface PopMenuItemRvAdapter$onItemClickListener {
    }
