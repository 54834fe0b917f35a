/*
 * Builds a consent dialog from dialog_privacy: a paragraph of terms, a sentence whose two
 * bracketed titles open the privacy and agreement pages through clickable spans, and two buttons
 * wired to ClickDispatcher. Every view lookup goes through the dialog window, so without a window
 * the fields stay null and each later step is skipped by its null check.
 */
package ui.agreement

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import app.ui.tasks.ClickDispatcher
import com.yx.chatwithpet.ui.views.AlignTextView
import com.yx.kylpxm.R

class AgreementDialog(ctx: Context) : Dialog(ctx) {
    var listener: AgreementListener? = null
    var dialogContext: Context? = null

    var contentText: AlignTextView? = null
    var privacyText: TextView? = null
    var agreeButton: TextView? = null

    init {
        dialogContext = ctx
        val dialogWindow = window
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        }
        if (dialogWindow != null) {
            dialogWindow.setContentView(R.layout.dialog_privacy)
        }
        setCanceledOnTouchOutside(false)
        // Neither back nor an outside touch dismisses the dialog.
        setCancelable(false)

        if (dialogWindow != null) {
            contentText = dialogWindow.findViewById(R.id.tv_content)
        }
        if (dialogWindow != null) {
            privacyText = dialogWindow.findViewById(R.id.tv_yonghu)
        }
        if (dialogWindow != null) {
            agreeButton = dialogWindow.findViewById(R.id.tv_confirm)
        }

        val ssb = SpannableStringBuilder()
        val p1text = "你可阅读《隐私政策》与《用户协议》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。"
        ssb.append(p1text)
        // Offsets are character indices into p1text: 4 is the first opening bracket and 11 the
        // second, so editing the sentence means recomputing all three ranges.
        ssb.setSpan(PrivacySpan(this@AgreementDialog), 4, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(AgreementSpan(this@AgreementDialog), 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // One colour span from 4 to 17 tints both titles and the character between them.
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#ff1e80ff")), 4, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        if (privacyText != null) {
            // A fully transparent highlight keeps a tapped link from flashing a background.
            privacyText!!.highlightColor = Color.parseColor("#00000000")
        }
        if (privacyText != null) {
            // Without LinkMovementMethod the ClickableSpans receive no taps.
            privacyText!!.movementMethod = LinkMovementMethod.getInstance()
        }
        if (privacyText != null) {
            privacyText!!.text = ssb
        }
        val p2Text = "请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看、变更、删除个人信息并管理你的授权。\n"
        if (contentText != null) {
            contentText!!.text = p2Text
        }
        val disagreeView = dialogWindow?.findViewById<TextView>(R.id.tv_cancel)
        disagreeView?.setOnClickListener(ClickDispatcher(
            this@AgreementDialog,
            4
        ))
        agreeButton?.setOnClickListener(ClickDispatcher(
            this@AgreementDialog,
            3
        ))
    }

    companion object {
        /**
         * The spans read these at click time, so reassigning one changes where the next tap goes.
         */
        var agreementUrl = "https://legal.example/agreement1.html"
        var privacyUrl = "https://legal.example/privacy1.html"
    }

    interface AgreementListener {
        fun onAgree()
        fun onDisagree()
    }
}
