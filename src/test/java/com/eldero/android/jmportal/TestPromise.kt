package com.eldero.android.jmportal

import android.os.Looper
import com.facebook.react.bridge.Promise
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** A JS promise as the page holds it: settled once, by resolve or reject. */
class TestPromise : Promise {
    private val latch = CountDownLatch(1)
    @Volatile var value: Any? = null
    @Volatile var error: String? = null
    val settled get() = latch.count == 0L

    override fun resolve(value: Any?) { this.value = value; latch.countDown() }
    override fun reject(code: String?, message: String?) { error = message ?: code; latch.countDown() }
    override fun reject(code: String?, throwable: Throwable?) = reject(code, throwable?.message)
    override fun reject(throwable: Throwable?) = reject(null, throwable?.message)
    @Deprecated("as in React Native")
    override fun reject(message: String?) = reject(null, message)

    /** Runs the main looper until the promise is settled (10 s at most). */
    fun await(): TestPromise {
        val end = System.currentTimeMillis() + 10_000
        while (!latch.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idle()
        check(settled) { "promise not settled" }
        return this
    }
}
