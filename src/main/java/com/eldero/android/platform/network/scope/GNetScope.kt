package com.eldero.android.platform.network.scope

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.AppLog
import kotlin.coroutines.CoroutineContext

/**
 * Scope of a network call. lifeEvent is the lifecycle event that ends it when it is tied to an owner;
 * the dispatcher defaults to the main thread. A failure that the block does not catch is logged.
 */
open class GNetScope(
    val lifeEvent: Lifecycle.Event?,
    dispatcher: CoroutineDispatcher?
) : CoroutineScope {

    override val coroutineContext: CoroutineContext =
        (dispatcher ?: Dispatchers.Main) + SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
            AppLog.error("GNetScope", throwable)
        }

    open fun start() {}

    open fun prepare() {}

    open fun finish() {}

    fun launch(block: suspend CoroutineScope.() -> Unit): GNetScope {
        start()
        (this as CoroutineScope).launch {
            prepare()
            try {
                block()
            } finally {
                finish()
            }
        }
        return this
    }

    fun cancel(cause: Throwable?) {
        coroutineContext.cancel(cause?.let { java.util.concurrent.CancellationException(it.message).apply { initCause(it) } })
    }
import androidx.lifecycle.LifecycleOwner
import com.eldero.android.platform.network.utils.GNetScopeLifeBlock
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * 网络请求的协程作用域; null arguments take ON_DESTROY and the main dispatcher.
 */
open class GNetScope(lifeEvent: Lifecycle.Event?, dispatcher: CoroutineDispatcher?) :
    GScope(null, lifeEvent ?: Lifecycle.Event.ON_DESTROY, dispatcher ?: Dispatchers.Main) {

    /** Cancels this scope when owner reaches lifeEvent. */
    fun bindLifecycle(owner: LifecycleOwner?): GNetScope {
        GNetScopeLifeBlock(lifeEvent, this).invoke(owner)
        return this
    }
}
