/*
 * Extends AndroidX FileProvider without overriding anything, so it inherits its behaviour
 * unchanged.
 */
package com.talvaria.jingtong.base.gallery.util;

import androidx.core.content.FileProvider;

public class OpimFileProvider extends FileProvider {
}
