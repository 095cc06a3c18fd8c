package dialogs

/**
 * The same confirm listener of the precautions dialog as confirm.ConfirmClickListener.
 */
typealias DialogConfirmListener = confirm.ConfirmClickListener
