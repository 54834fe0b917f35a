package app.lanvatia

import android.view.View
import android.widget.RadioButton
import ui.dialog.AlertDialogBuilder
import app.util.IntentUtils
import app.util.PrefsUtils
import app.util.ServiceUtils
import com.yx.kylpxm.R
import com.yx.kylpxm.service.ScreenRecordService
import event.EventMessage
import app.event.EventUtils

/**
 * Confirm action of the recording tip dialog.
 * Starts the record service if it is not running, otherwise sends it a start message,
 * then saves whether the record tip is shown again and dismisses the dialog.
 */
class StartRecordAction(
    private val settingsFragment: ScreenRecordSettingsFragment,
    private val view: View
) : (View, AlertDialogBuilder) -> Unit {

    override fun invoke(anchor: View, customDialog: AlertDialogBuilder) {
        // A fresh service starts with a null extras bundle; an already running service is told to
        // start through an event bus message addressed by name.
        if (!ServiceUtils.isServiceRunning(settingsFragment.hostContext, ScreenRecordService::class.java)) {
            IntentUtils.startService(settingsFragment.hostContext, ScreenRecordService::class.java, null)
        } else {
            val msg = EventMessage()
            // The service is addressed by a string, so renaming ScreenRecordService does not
            // update this target.
            msg.setTarget("ScreenRecordService")
            // "start" is the action the running service gets; a freshly started service gets no
            // such message.
            msg.action = "start"
            EventUtils.post(msg)
        }

        // Reads the checkbox from the dialog's content view captured at construction, not from the
        // clicked anchor.
        val checkBox = this.view.findViewById<RadioButton>(R.id.rb_showAgain)
        // The service has already been asked to start, so a missing rb_showAgain throws only after
        // that request was made.
        val isChecked = checkBox.isChecked
        // A checked box means "don't show again", so the stored flag is its inverse.
        PrefsUtils.putBoolean(settingsFragment.hostContext, "SHOW_RECORD_TIP", !isChecked)
        // Dismissed only after the flag is saved.
        customDialog.dismiss()
    }
}
