/*
 * Checks the first-launch flow of the splash screen and the main screen's tabs. Each test builds
 * SplashActivity in a fresh state and then acts as the user and the system: it taps the agreement
 * dialog's buttons, answers the storage request through answer(), and moves the main looper clock
 * forward with idle() so the splash's timed steps run. AdConfig.adsEnabled is a shared static
 * switch, so the teardown turns it back on.
 */
package com.yx.kylpxm

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.util.PrefsUtils
import com.yx.kylpxm.ui.MainActivity
import com.yx.kylpxm.ui.activity.ArticleBrowserActivity
import com.yx.kylpxm.ui.activity.SplashActivity
import core.AdConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun adsBackOn() {
        AdConfig.adsEnabled = true
    }

    private fun start() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun dialogButton(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    /** Answers the splash's storage request the way the system would. */
    private fun answer(activity: SplashActivity, granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        // The system's permission screen intent is taken off the queue so that later
        // nextStartedActivity checks only see activities the app itself starts.
        shadowOf(activity).nextStartedActivity // the system's permission screen
        if (granted) shadowOf(app).grantPermissions(*request.requestedPermissions)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Every permission in the request gets the same answer, granted or denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun firstRunAgreesThenShowsTheSplashAdAndOpensTheMainScreen() {
        val activity = start()
        dialogButton(R.id.tv_confirm).performClick()
        assertTrue(PrefsUtils.getBoolean(app, SplashActivity.KEY_AGREED, false))
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        answer(activity, true)
        idle(1)
        // One second after the grant the splash container holds one child, the splash ad, and
        // nothing has been started yet.
        assertEquals(1, activity.findViewById<ViewGroup>(R.id.splash_container).childCount)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        // Five more seconds let the splash finish and open the main screen.
        idle(5)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun disagreeingClosesTheApp() {
        val activity = start()
        dialogButton(R.id.tv_cancel).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(PrefsUtils.getBoolean(app, SplashActivity.KEY_AGREED, false))
    }

    @Test
    fun deniedPermissionAndAdsOffStillReachTheMainScreenWithoutAnAd() {
        // With agreement already stored, no agreement dialog appears and the storage request comes
        // straight away.
        PrefsUtils.putBoolean(app, SplashActivity.KEY_AGREED, true)
        AdConfig.adsEnabled = false
        val activity = start()
        assertEquals(null, ShadowDialog.getLatestDialog())
        answer(activity, false)
        idle(2)
        // With ads off the container stays empty, and a denied permission still leads on to the
        // main screen.
        assertEquals(0, activity.findViewById<ViewGroup>(R.id.splash_container).childCount)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun agreementLinksOpenTheirPages() {
        val activity = start()
        val text = dialogButton(R.id.tv_yonghu).text as Spanned
        // Spans are sorted by their position in the text, so links[0] and links[1] are the first
        // and second links as they read.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        links[0].onClick(activity.window.decorView)
        links[1].onClick(activity.window.decorView)
        val pages = listOf(shadowOf(app).nextStartedActivity, shadowOf(app).nextStartedActivity)
        assertTrue(pages.all { it.component!!.className == ArticleBrowserActivity::class.java.name })
        // Pages are compared as a set of url and title pairs, so the order the links open in does
        // not matter.
        assertEquals(setOf("https://legal.example/privacy1.html" to "隐私政策", "https://legal.example/agreement1.html" to "用户协议"),
            pages.map { it.getStringExtra(ArticleBrowserActivity.EXTRA_URL) to it.getStringExtra(ArticleBrowserActivity.EXTRA_TITLE) }.toSet())
    }

    @Test
    fun mainScreenShowsItsTabs() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("快映", main.findViewById<TextView>(R.id.actv_title).text)
        // Tab index 2 is expected to hold a LanvaTiaFragment, looked up by its tag after the
        // looper runs the switch.
        main.binding.tabHost.currentTab = 2
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.supportFragmentManager.findFragmentByTag("更多工具") is app.lanvatia.LanvaTiaFragment)
    }
}
