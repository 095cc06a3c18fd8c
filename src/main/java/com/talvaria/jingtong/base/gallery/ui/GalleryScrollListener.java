/*
 * Passes the gallery grid's scroll state to its adapter: it copies the state, flags a fling, and
 * once the list comes to rest clears firstLoad and refreshes every cell. Only kind 1 acts, and
 * nothing happens before the adapter exists.
 */
package com.talvaria.jingtong.base.gallery.ui;

import android.widget.AbsListView;

/** Kind 1: the gallery grid's scroll: cells load their pictures once a fling comes to rest. */
public class GalleryScrollListener implements AbsListView.OnScrollListener {
    private final ActivityPictureGallery gallery;
    private final int kind;

    public GalleryScrollListener(ActivityPictureGallery gallery, int kind) {
        this.gallery = gallery;
        this.kind = kind;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (kind != 1 || gallery.gridAdapter == null) {
            return;
        }
        gallery.gridAdapter.scrollState = scrollState;
        gallery.gridAdapter.isScrolling = scrollState == SCROLL_STATE_FLING;
        // Any settle to idle, whether after a touch scroll or a fling, triggers the full refresh.
        if (scrollState == SCROLL_STATE_IDLE) {
            gallery.gridAdapter.firstLoad = false;
            gallery.gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
