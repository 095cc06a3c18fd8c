/*
 * Empty callback interface that PreviewActivity implements; it declares no methods.
 */
package com.talvaria.jingtong.base.gallery.preview_picture;

public interface PreviewAdapter$PreviewClickCallback {
}
