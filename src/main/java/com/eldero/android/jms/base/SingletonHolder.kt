package com.eldero.android.jms.base

/**
 * Holds the one instance of a class whose constructor takes an argument (a companion object
 * extends this with the constructor). The first getInstance creates it; later calls return it and
 * ignore their argument.
 */
open class SingletonHolder<out T, in A>(private val creator: (A) -> T) {

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        val created = instance
        if (created != null) {
            return created
        }
        return synchronized(this) {
            val again = instance
            if (again != null) {
                again
            } else {
                val made = creator(arg)
                instance = made
                made
            }
        }
    }
}
