/*
 * Opens the privacy page in ArticleBrowserActivity from the dialog's stored context, doing nothing
 * if that context is null.
 */
package ui.agreement

import android.text.style.ClickableSpan
import android.view.View
import com.yx.kylpxm.ui.activity.ArticleBrowserActivity

class PrivacySpan(
    val dialog: AgreementDialog
) : ClickableSpan() {
    override fun onClick(view: View) {
        dialog.dialogContext?.let {
            ArticleBrowserActivity.start(it, AgreementDialog.privacyUrl, "隐私政策")
        }
    }
}
