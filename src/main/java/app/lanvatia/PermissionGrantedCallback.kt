package app.lanvatia

import android.widget.RadioButton
import app.util.PrefsUtils
import com.yx.kylpxm.R
import ui.dialog.AlertDialogBuilder

/**
 * With storage and audio granted, the record tip comes first unless the user asked not to see it
 * again; its confirm starts the recording.
 */
class PermissionGrantedCallback(private val fragment: ScreenRecordSettingsFragment) : () -> Unit {
    override fun invoke() {
        val view = fragment.inflater.inflate(R.layout.dialog_float_tip, null)
        val dialog = AlertDialogBuilder(fragment.hostContext).create().setView(view).setCancelable(true)
        dialog.setClickListener(R.id.ll_showAgain, RecordTipToggleAction(fragment))
        dialog.setClickListener(R.id.tv_confirm, StartRecordAction(fragment, view))
        // Defaults to true, so the tip shows until the user turns it off.
        val showTip = PrefsUtils.getBoolean(fragment.hostContext, "SHOW_RECORD_TIP", true)
        // The start keeps the setting it reads from the box, so the box shows the saved one.
        view.findViewById<RadioButton>(R.id.rb_showAgain).isChecked = !showTip
        // With the tip off, the start runs at once with the same view and a dialog that was never
        // shown.
        if (showTip) dialog.show()
        else StartRecordAction(fragment, view)(view, dialog)
    }
}
