package com.yx.kylpxm.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.ui.BaseActivity
import com.yx.kylpxm.R

/** The user tab's about row: the app's icon, name and version under the title bar. */
class AboutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        findViewById<TextView>(R.id.actv_title).text = "关于我们"
        findViewById<View>(R.id.iv_lb1).apply { visibility = View.VISIBLE }.setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_version_name).text = getString(R.string.app_name) +
            "\n版本号：" + packageManager.getPackageInfo(packageName, 0).versionName
    }
}
