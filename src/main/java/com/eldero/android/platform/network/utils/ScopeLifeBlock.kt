/*
 * Given a lifecycle owner, attaches an observer that cancels the GScope with a null cause on every
 * matching lifecycle event, and does nothing for a null owner or lifecycle.
 */
package com.eldero.android.platform.network.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.eldero.android.platform.network.scope.GScope

/**
 * 协程作用域生命周期
 */
internal class ScopeLifeBlock(
    val lifeEvent: Lifecycle.Event,
    val coroutineScope: GScope
) : (LifecycleOwner?) -> Unit {

    override fun invoke(owner: LifecycleOwner?) {

        // Each invoke adds a fresh observer, so calling it twice with one owner cancels twice per
        // event.
        owner?.lifecycle?.addObserver(object : LifecycleEventObserver {

            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (lifeEvent == event) {
                    coroutineScope.cancel(null)
                }
            }
        })
    }
}
