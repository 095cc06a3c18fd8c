/*
 * Wraps lifecycle-driven cancellation as a no-argument function: invoking it registers an observer
 * on the owner's lifecycle that cancels the scope with a null cause whenever the chosen event
 * arrives.
 */
package com.eldero.android.platform.network.scope

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class GScopeLifecycleAction(
    val lifecycleOwner: LifecycleOwner?,
    val lifeEvent: Lifecycle.Event,
    val scope: GScope
) : Function0<Unit> {

    override fun invoke() {
        observe()
    }

    /**
     * 观察生命周期
     */
    fun observe() {
        // A null owner or lifecycle skips registration, so lifecycle events never cancel this
        // scope.
        lifecycleOwner?.lifecycle?.let { lifecycle ->
            lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (lifeEvent == event) {
                        scope.cancel(null)
                    }
                }
            })
        }
    }
}
