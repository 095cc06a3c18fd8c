package com.eldero.snapshot

/**
 * The clicks of the precautions dialog, shared with the portal's snapshot screen.
 */
typealias PrecautionDialogClickListener = com.eldero.android.jmportal.bridge.rnbridge.snapshot.PrecautionDialogClickListener
