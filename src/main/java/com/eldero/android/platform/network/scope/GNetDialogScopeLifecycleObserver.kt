package com.eldero.android.platform.network.scope

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * GNetDialogScope的生命周期观察者
 */
class GNetDialogScopeLifecycleObserver(
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_DESTROY reaches the throw; every other event returns without effect.
        if (event == Lifecycle.Event.ON_DESTROY) {
            throw NullPointerException()
        }
    }
}
