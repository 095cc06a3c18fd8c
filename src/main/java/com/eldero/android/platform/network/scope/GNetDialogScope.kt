/*
 * Extends GNetScope with an optional dialog that finish dismisses, doing nothing when it is null,
 * while start and prepare do nothing.
 */
package com.eldero.android.platform.network.scope

import android.app.Dialog
import androidx.lifecycle.DefaultLifecycleObserver

class GNetDialogScope protected constructor() : GNetScope(null, null), DefaultLifecycleObserver {

    /** The dialog shown while the request runs. */
    var dialog: Dialog? = null

    override fun start() {
    }

    override fun prepare() {
    }

    override fun finish() {
        dialog?.dismiss()
    }
}
