/*
 * Stateless click handler that dismisses the dialog passed in and ignores the clicked view.
 */
package app.lanvatia

import android.view.View
import ui.dialog.AlertDialogBuilder

object DismissDialogAction : (View, AlertDialogBuilder) -> Unit {
    override fun invoke(view: View, customDialog: AlertDialogBuilder) {
        customDialog.dismiss()
    }
}
