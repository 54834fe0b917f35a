/*
 * Shows a sheet-style dialog whose parts are switched on by flags: show makes each flagged view
 * visible, picks the button arrangement from the two button flags, then shows the dialog. The
 * dialog and the views are dereferenced with !!, so the dialog and every flagged view must be
 * assigned before show.
 */
package ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yx.kylpxm.R

class SheetDialogBuilder(val context: Context) {
    val display: Display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    @JvmField var dialog: Dialog? = null
    lateinit var container: LinearLayout
    var titleView: TextView? = null
    var messageView: TextView? = null
    var cancelButton: TextView? = null
    var confirmButton: TextView? = null
    var iconView: ImageView? = null
    var hasTitle = false
    var hasMessage = false
    var hasConfirmButton = false
    var hasCancelButton = false
    var hasIcon = false
    var cancelable = false

    /**
     * Needs dialog to be assigned already; the field copy keeps cancelable in step with the
     * dialog.
     */
    fun disableCancelable(): SheetDialogBuilder {
        dialog!!.setCancelable(false)
        this.cancelable = false
        return this
    }

    fun show() {
        // A false flag never hides anything; that view keeps the visibility it already has.
        if (hasTitle) {
            titleView!!.visibility = View.VISIBLE
        }
        if (hasMessage) {
            messageView!!.visibility = View.VISIBLE
        }
        if (hasIcon) {
            iconView!!.visibility = View.VISIBLE
        }

        // With neither button flag set, neither button is made visible.
        if ((hasConfirmButton && hasCancelButton)) {
            confirmButton!!.visibility = View.VISIBLE
            cancelButton!!.visibility = View.VISIBLE
        }
        // Only the confirm flag shows confirm alone with the selected background.
        if ((hasConfirmButton && !hasCancelButton)) {
            confirmButton!!.visibility = View.VISIBLE
            confirmButton!!.setBackgroundColor(context.resources.getColor(R.color.color_dialog_button_bg_selected))
        }
        // Only the cancel flag shows cancel alone.
        if ((!hasConfirmButton && hasCancelButton)) {
            cancelButton!!.visibility = View.VISIBLE
        }
        dialog!!.show()
    }
}
