package network

/** Where a download is kept: INTERNAL_CACHE is the app's cache folder. */
enum class CacheType {
    INTERNAL_CACHE
}
