/*
 * Robolectric test that opens MainActivity on its fourth tab, finds the fragment tagged "我的" and
 * checks its title and version text. It then taps each row in turn. The privacy and agreement rows
 * must start ArticleBrowserActivity with a given URL and title. The about row's intent is used to
 * build AboutActivity, whose back icon must finish it. The feedback row must show a dialog with a
 * picture, which a back key press closes.
 */
package com.yx.kylpxm

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.lanvatia.AboutFragment
import com.yx.kylpxm.ui.MainActivity
import com.yx.kylpxm.ui.activity.AboutActivity
import com.yx.kylpxm.ui.activity.ArticleBrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UserTabTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun showsTitleAndVersionAndOpensEachRow() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tabs count from 0, so 3 is the fourth tab.
        main.binding.tabHost.currentTab = 3
        // Idling the main looper runs the work the tab switch posted, so the fragment can be found
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val tab = main.supportFragmentManager.findFragmentByTag("我的") as AboutFragment
        assertEquals("我的", tab.binding.title.text)
        assertEquals("版本号：1.0", tab.binding.root.findViewById<TextView>(R.id.tv_version).text)
        // Each row id maps to its expected (URL, title) pair, which is compared as one Pair
        // against both extras of the started intent.
        for ((row, page) in listOf(R.id.ll_privacy to ("https://legal.example/privacy1.html" to "隐私政策"),
                R.id.ll_agreement to ("https://legal.example/agreement1.html" to "用户协议"))) {
            tab.binding.root.findViewById<View>(row).performClick()
            // This takes the oldest recorded start intent off the application's shadow, so each
            // click's intent is used up before the next click.
            val opened = shadowOf(app).nextStartedActivity
            assertEquals(ArticleBrowserActivity::class.java.name, opened.component!!.className)
            assertEquals(page, opened.getStringExtra(ArticleBrowserActivity.EXTRA_URL) to opened.getStringExtra(ArticleBrowserActivity.EXTRA_TITLE))
        }
        tab.binding.root.findViewById<View>(R.id.ll_about).performClick()
        // AboutActivity is built from the very intent the about row started, so whatever that
        // intent carries reaches it.
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("快映\n版本号：1.0", about.findViewById<TextView>(R.id.tv_version_name).text.toString())
        about.findViewById<View>(R.id.iv_lb1).performClick()
        assertTrue(about.isFinishing)

        tab.binding.root.findViewById<View>(R.id.ll_feedback).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        val layout = dialog.findViewById<ViewGroup>(R.id.alert_layout)
        // The picture is found by position: it is the first child of the alert layout's last
        // child, so reordering that layout breaks this lookup.
        val picture = (layout.getChildAt(layout.childCount - 1) as ViewGroup).getChildAt(0) as ImageView
        assertTrue(dialog.isShowing && picture.isShown && picture.drawable != null)
        // A Dialog acts on back only at the key-up that follows a tracked key-down, so both events
        // are sent.
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(dialog.isShowing)
    }
}
