package app.lanvatia

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import ui.dialog.AlertDialogBuilder

/**
 * Dialog action that opens the system "display over other apps" settings page
 * for this app (Android 6.0 and later), then dismisses the dialog.
 */
class OverlayPermissionClick(
    private val settingsFragment: ScreenRecordSettingsFragment
) : (View, AlertDialogBuilder) -> Unit {

    override fun invoke(anchor: View, customDialog: AlertDialogBuilder) {
        // The permission manager value is read but not used here.
        settingsFragment.permissionManager
        val permActivity: Activity = settingsFragment.requireActivity()

        // The overlay settings action exists only from Android 6.0, so older versions just dismiss
        // the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            intent.setData(Uri.parse("package:" + permActivity.packageName))
            // Request code 110 is what the activity's result handler must match to see this
            // return.
            permActivity.startActivityForResult(intent, 110)
        }

        // Runs on every path, so the dialog closes even when no settings page opens.
        customDialog.dismiss()
    }
}
