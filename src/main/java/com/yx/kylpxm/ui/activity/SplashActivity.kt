package com.yx.kylpxm.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.ads.SdkInitCallback
import app.ui.BaseActivity
import app.ui.tasks.SplashAdTask
import app.ui.tasks.SplashTask
import app.util.PrefsUtils
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.yx.kylpxm.R
import com.yx.kylpxm.ui.MainActivity
import ui.agreement.AgreementDialog

/**
 * The launcher: the agreement on first run, then the permission request, the ads SDK and the
 * splash ad, then the main screen.
 */
class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Once the agreement is stored, later launches skip the dialog and go straight to the
        // splash task.
        if (PrefsUtils.getBoolean(this, KEY_AGREED, false)) return SplashTask(this, 1).run()
        AgreementDialog(this).apply {
            listener = object : AgreementDialog.AgreementListener {
                override fun onAgree() {
                    // The flag is written before continuing, so the dialog does not come back on
                    // the next launch.
                    PrefsUtils.putBoolean(this@SplashActivity, KEY_AGREED, true)
                    SplashTask(this@SplashActivity, 1).run()
                }

                // Declining stores nothing, so the dialog shows again on the next launch.
                override fun onDisagree() = finish()
            }
            show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are passed on to permissionManager so the request it made can go on.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /** Opens the main screen after a short pause on the splash. */
    fun delayNavigate() {
        Handler(Looper.getMainLooper()).postDelayed({
            // The activity may close during the one-second wait, and the main screen must not open
            // after that.
            if (isFinishing) return@postDelayed
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }, 1000)
    }

    companion object {
        /**
         * Kept as a preference, so clearing the app's data brings the agreement dialog back.
         */
        const val KEY_AGREED = "AGREED"

        /** Starts the ads SDK; the splash ad follows once it is up, the main screen if it fails. */
        @JvmStatic
        fun initAds(activity: SplashActivity) {
            // Both outcomes run a SplashAdTask on this activity, so the splash moves on whether or
            // not the SDK starts.
            TTAdSdk.init(activity, SdkInitCallback(SplashAdTask(activity, 0), SplashAdTask(activity, 1)))
        }
    }
}
