package com.yx.kylpxm.ui.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.ui.BaseActivity
import app.ui.tasks.ClickDispatcher
import com.bumptech.glide.Glide
import com.yx.kylpxm.R

/** Shows the picture whose uri comes under IKEY_PATH. */
class ImageActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image)
        findViewById<View>(R.id.iv_lb1).apply { visibility = View.VISIBLE }.setOnClickListener(ClickDispatcher(this, 1))
        // Glide.with(this) ties the load to this activity's lifecycle, so it stops once the
        // activity is destroyed.
        Glide.with(this).load(Uri.parse(keyPath)).into(findViewById<ImageView>(R.id.iv_content))
    }
}
