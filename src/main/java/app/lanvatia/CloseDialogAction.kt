package app.lanvatia

import android.view.View
import ui.dialog.AlertDialogBuilder

/**
 * Dismiss listener — closes the dialog without any further action.
 */
object CloseDialogAction : (View, AlertDialogBuilder) -> Unit {
    /**
     * Ignores the clicked view and always dismisses the dialog.
     */
    override fun invoke(view: View, dialog: AlertDialogBuilder) {
        dialog.dismiss()
    }
}
