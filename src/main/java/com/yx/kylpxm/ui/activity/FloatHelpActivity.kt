package com.yx.kylpxm.ui.activity

import android.os.Bundle
import android.view.View
import app.ui.BaseActivity
import com.yx.kylpxm.R

/** How to use the floating window, from the record tab's help icon. */
class FloatHelpActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_float_help)
        // The icon is hidden by default, so it is made visible here; it only closes this screen.
        findViewById<View>(R.id.iv_lb1).apply { visibility = View.VISIBLE }.setOnClickListener { finish() }
    }
}
