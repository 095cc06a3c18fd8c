/*
 * Empty callback interface that declares no methods.
 */
package com.talvaria.jingtong.base.gallery.edit.gallery;

public interface IMGScanner$Callback {
}
