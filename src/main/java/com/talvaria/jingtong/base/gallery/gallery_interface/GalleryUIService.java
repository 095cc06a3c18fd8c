/*
 * Empty service interface that declares no methods.
 */
package com.talvaria.jingtong.base.gallery.gallery_interface;

public interface GalleryUIService {

}
