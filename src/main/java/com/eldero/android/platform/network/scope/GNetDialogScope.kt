package com.eldero.android.platform.network.scope

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * Both GNetScope constructor arguments are passed as null here.
 */
class GNetDialogScope protected constructor() : GNetScope(null, null), DefaultLifecycleObserver {

    override fun start() {
    }

    override fun prepare() {
    }

    override fun finish() {
        throw NullPointerException()
    }
}
