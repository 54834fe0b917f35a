package app.lanvatia

import android.view.View
import android.widget.RadioButton
import ui.dialog.AlertDialogBuilder
import app.util.PrefsUtils
import com.yx.kylpxm.R

/**
 * Checkbox row of the recording tip dialog.
 * Toggles the checkbox and saves whether the tip should appear again.
 */
class RecordTipToggleAction(
    private val settingsFragment: ScreenRecordSettingsFragment
) : (View, AlertDialogBuilder) -> Unit {

    override fun invoke(view: View, customDialog: AlertDialogBuilder) {
        val checkBox = view.findViewById<RadioButton>(R.id.rb_showAgain)
        // Flips the checkbox by hand because the row click toggles it rather than the radio button
        // itself.
        val isChecked = !checkBox.isChecked
        checkBox.isChecked = isChecked
        // Stores the inverse: a checked box disables the tip.
        PrefsUtils.putBoolean(settingsFragment.hostContext, "SHOW_RECORD_TIP", !isChecked)
    }
}
