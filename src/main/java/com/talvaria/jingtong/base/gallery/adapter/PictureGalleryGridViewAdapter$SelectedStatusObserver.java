/*
 * Declares one no-argument callback invoked when a selected status changes.
 */
package com.talvaria.jingtong.base.gallery.adapter;

public interface PictureGalleryGridViewAdapter$SelectedStatusObserver {
        void onSelectedStatusChanged();
    }
