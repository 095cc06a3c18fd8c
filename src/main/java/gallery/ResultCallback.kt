package gallery

/** Holds the gallery's pending pick listener between screens; cleared before a new pick. */
object ResultCallback {
    @JvmStatic
    var pending: ((List<*>) -> Unit)? = null

    @JvmStatic
    fun clear() {
        pending = null
    }
}
