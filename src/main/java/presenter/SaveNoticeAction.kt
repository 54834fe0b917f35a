/*
 * Shows the recording-saved toast only when ads are disabled; with ads enabled,
 * RecordSavedAdListener shows it on ad close. The dialog is always dismissed.
 */
package presenter

import android.content.ContextWrapper

import app.ads.AdListeners
import app.util.ToastUtils

import ui.dialog.AlertDialogBuilder

class SaveNoticeAction(val context: ContextWrapper,val stopper:AlertDialogBuilder):()->Unit{
    override fun invoke() {
        if (!AdListeners.enabled) {
            ToastUtils.showToast(context,"录屏已保存至相册")
        }
        stopper.dismiss()
    }
}
