/*
 * Opens the agreement page in ArticleBrowserActivity when its span in the dialog text is tapped.
 */
package ui.agreement

import android.text.style.ClickableSpan
import android.view.View
import com.yx.kylpxm.ui.activity.ArticleBrowserActivity

class AgreementSpan(
    val dialog: AgreementDialog
) : ClickableSpan() {
    override fun onClick(view: View) {
        ArticleBrowserActivity.start(dialog.context, AgreementDialog.agreementUrl, "用户协议")
    }
}
