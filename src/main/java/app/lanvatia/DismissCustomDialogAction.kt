package app.lanvatia

import android.view.View
import ui.dialog.AlertDialogBuilder

/**
 * Dismiss listener for a custom AlertDialogBuilder dialog.
 * Simply dismisses the dialog without any additional action.
 */
object DismissCustomDialogAction : (View, AlertDialogBuilder) -> Unit {
    /**
     * The anchor view is unused; only the dialog is dismissed.
     */
    override fun invoke(anchor: View, customDialog: AlertDialogBuilder) {
        customDialog.dismiss()
    }
}
