package app.util

import android.app.AlertDialog
import android.content.Context
import android.view.View

object TipUtils {
    /** A question with two buttons; each button runs its listener, then the dialog closes. */
    @JvmStatic
    fun showConfirm(context: Context, message: String, ok: String, cancel: String, onOk: View.OnClickListener, onCancel: View.OnClickListener) {
        // The buttons exist only after show(), so their listeners are replaced afterwards.
        val dialog = AlertDialog.Builder(context).setMessage(message)
            .setPositiveButton(ok, null).setNegativeButton(cancel, null).show()
        // The listener runs first, then the dialog closes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { onOk.onClick(it); dialog.dismiss() }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { onCancel.onClick(it); dialog.dismiss() }
    }
}
