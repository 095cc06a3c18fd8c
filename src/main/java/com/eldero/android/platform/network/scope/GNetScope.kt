package com.eldero.android.platform.network.scope

import androidx.lifecycle.Lifecycle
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
