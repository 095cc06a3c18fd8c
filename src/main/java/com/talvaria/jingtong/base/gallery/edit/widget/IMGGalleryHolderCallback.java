/*
 * Empty interface that only extends the view holder callback and adds nothing.
 */
package com.talvaria.jingtong.base.gallery.edit.widget;

public interface IMGGalleryHolderCallback extends IMGViewHolderCallback {
}
