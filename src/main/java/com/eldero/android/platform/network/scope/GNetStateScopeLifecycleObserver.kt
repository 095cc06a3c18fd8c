package com.eldero.android.platform.network.scope

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * GNetStateScope的生命周期观察者
 */
class GNetStateScopeLifecycleObserver(
    private val scope: GScope
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_DESTROY cancels the scope; every other event returns without effect.
        if (event == Lifecycle.Event.ON_DESTROY) {
            scope.cancel(null)
        }
    }
}
