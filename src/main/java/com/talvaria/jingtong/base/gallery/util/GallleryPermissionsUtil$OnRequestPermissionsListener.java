/*
 * Declares an empty interface that has no methods to implement.
 */
package com.talvaria.jingtong.base.gallery.util;

public interface GallleryPermissionsUtil$OnRequestPermissionsListener {
}
