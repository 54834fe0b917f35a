package com.yx.kylpxm.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.ui.BaseActivity
import app.ui.tasks.ClickDispatcher
import com.yx.kylpxm.R

/** Shows a web page (the privacy policy, the user agreement) under its title. */
class ArticleBrowserActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_browser)
        findViewById<TextView>(R.id.actv_title).text = intent.getStringExtra(EXTRA_TITLE)
        findViewById<View>(R.id.iv_lb1).apply { visibility = View.VISIBLE }.setOnClickListener(ClickDispatcher(this, 0))
        // A missing url extra loads an empty string instead of passing null to loadUrl.
        findViewById<WebView>(R.id.jiSuWebView).loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"

        @JvmStatic
        fun start(context: Context, url: String, title: String) {
            // FLAG_ACTIVITY_NEW_TASK lets start be called from a context that is not an activity,
            // such as the application.
            context.startActivity(Intent(context, ArticleBrowserActivity::class.java)
                .putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
