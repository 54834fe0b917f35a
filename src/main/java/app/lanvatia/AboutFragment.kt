/*
 * Builds the user tab from fragment_tab_user. It gathers the title and four rows into a
 * ListBinding, shows the title and the version read from the package manager, and gives each row a
 * listener. The clicked view's id then picks the screen or dialog to open. createView must run
 * before initViews, because it sets binding.
 */
package app.lanvatia

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.ListBinding
import app.ui.BaseFragment
import com.yx.kylpxm.R
import com.yx.kylpxm.ui.activity.AboutActivity
import com.yx.kylpxm.ui.activity.ArticleBrowserActivity
import ui.agreement.AgreementDialog
import ui.dialog.AlertDialogBuilder

/** The user tab: its title, the app's version and four rows, whose clicks all come to [onClick]. */
class AboutFragment : BaseFragment() {
    /**
     * Reading this before createView throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ListBinding

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val root = inflater.inflate(R.layout.fragment_tab_user, container, false) as LinearLayout
        // The argument order decides the rows: firstLayout is ll_about, then ll_agreement,
        // ll_privacy and ll_feedback.
        binding = ListBinding(root, root.findViewById(R.id.ll_about), root.findViewById(R.id.ll_agreement),
            root.findViewById(R.id.ll_privacy), root.findViewById(R.id.ll_feedback), root.findViewById(R.id.actv_title))
        return binding.root
    }

    override fun initViews(inflater: LayoutInflater) {
        binding.title.text = "我的"
        binding.rootView.findViewById<TextView>(R.id.tv_version).text =
            "版本号：" + hostContext.packageManager.getPackageInfo(hostContext.packageName, 0).versionName
        binding.firstLayout.setOnClickListener(OwnerClickListener(this, 0))
        binding.secondLayout.setOnClickListener(OwnerClickListener(this, 1))
        binding.thirdLayout.setOnClickListener(AltOwnerClickListener(this, 0))
        binding.fourthLayout.setOnClickListener(AltOwnerClickListener(this, 1))
    }

    /**
     * Nothing is loaded beyond what initViews sets.
     */
    override fun initData(inflater: LayoutInflater) {}

    /**
     * The about row opens the about screen, the privacy and agreement rows the pages the agreement
     * dialog links to, and the feedback row the customer-service dialog.
     */
    fun onClick(view: View) {
        // Dispatches on the view id, not on the listener, so any other id does nothing.
        when (view.id) {
            R.id.ll_about -> startActivity(Intent(hostContext, AboutActivity::class.java))
            R.id.ll_privacy -> ArticleBrowserActivity.start(hostContext, AgreementDialog.privacyUrl, "隐私政策")
            R.id.ll_agreement -> ArticleBrowserActivity.start(hostContext, AgreementDialog.agreementUrl, "用户协议")
            // Each click builds a new dialog around a freshly inflated view.
            R.id.ll_feedback -> AlertDialogBuilder(hostContext).create()
                .setView(inflater.inflate(R.layout.dialog_customer_service, null)).setCancelable(true).show()
        }
    }
}
