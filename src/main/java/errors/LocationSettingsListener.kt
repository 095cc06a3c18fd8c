package errors

/** Thrown when a transcoder stage cannot be configured or cannot process a frame. */
class LocationSettingsListener(message: String?, cause: Throwable? = null) : Exception(message, cause)
