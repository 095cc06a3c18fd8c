package com.jd.taronative.api.interfaces

/**
 * Picks the loader for an image url (network, "app://" bundled assets, ...).
 */
interface ITNImageLoaderFactory {
    fun getImageLoader(url: String?): ITNImageLoader?
}
