package com.eldero.android.platform.network.scope

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.eldero.android.platform.network.utils.ScopeLifeBlock
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch as launchIn
import kotlin.coroutines.CoroutineContext

/**
 * 协程作用域: runs its blocks on the dispatcher and is cancelled when the owner reaches lifeEvent.
 */
open class GScope(
    lifecycleOwner: LifecycleOwner? = null,
    val lifeEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY,
    dispatcher: CoroutineDispatcher = Dispatchers.Main
) : CoroutineScope {

    override val coroutineContext: CoroutineContext = SupervisorJob() + dispatcher

    init {
        GScopeLifecycleAction(lifecycleOwner, lifeEvent, this).invoke()
    }

    /** Binds this scope to another owner's lifecycle. */
    fun bind(owner: LifecycleOwner?): GScope {
        ScopeLifeBlock(lifeEvent, this).invoke(owner)
        return this
    }

    /** Runs block in this scope between start/prepare and finish. */
    open fun launch(block: suspend CoroutineScope.() -> Unit): Job {
        start()
        return launchIn {
            prepare()
            try {
                block()
            } finally {
                finish()
            }
        }
    }

    open fun start() {
    }

    open fun prepare() {
    }

    open fun finish() {
    }

    open fun cancel(cause: CancellationException?) {
        coroutineContext[Job]?.cancel(cause)
    }
}
