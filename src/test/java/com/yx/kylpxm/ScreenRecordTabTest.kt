/*
 * Exercises the record tab of the main screen, covering its settings popups, the start flow with
 * its confirm and permission dialogs, the services that run a recording, saving, and the floating
 * window. Static SDK state is cleared before each test so that the record config is rebuilt from
 * this test's storage and prefs. runServices() plays the system's part: it starts the app's and
 * the SDK's record services in the order the app starts them, lists them as running, and accepts
 * the screen-capture consent. Controllers for the started services are kept in services so
 * teardown can destroy them.
 */
package com.yx.kylpxm

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.ads.AdListeners
import app.ads.HwVideoManager
import app.floatview.FloatViewManager
import app.lanvatia.ScreenRecordSettingsFragment
import app.util.PrefsUtils
import com.huawei.hms.videoeditor.screenrecord.HVERecord
import com.huawei.hms.videoeditor.screenrecord.enums.HVEOrientationMode
import com.huawei.hms.videoeditor.screenrecord.enums.HVERecordState
import com.huawei.hms.videoeditor.screenrecord.enums.HVEResolutionMode
import com.huawei.hms.videoeditor.screenrecord.ui.PermissionsActivity
import com.yx.kylpxm.service.ScreenRecordService
import com.yx.kylpxm.ui.MainActivity
import com.yx.kylpxm.ui.activity.FloatHelpActivity
import host.ShadowMediaProjectionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.zip.Inflater
import com.huawei.hms.videoeditor.screenrecord.service.ScreenRecordService as SdkRecordService

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaProjectionManager::class, ShadowMediaProjectionManager.ShadowMediaProjection::class,
    ShadowMediaProjectionManager.ShadowSurfaceEncoder::class])
class ScreenRecordTabTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every service controller started by runServices, destroyed in tearDown so no recording
     * outlives its test.
     */
    private val services = mutableListOf<ServiceController<*>>()

    @Before
    fun setUp() {
        // Registers 100,000 blocks for external storage, all of them free and available, so any
        // free-space query on it sees room to record.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000)
        // What a new process starts with, whatever ran before in this sandbox: the record config is
        // made again, in this test's storage.
        HwVideoManager.recordState = HVERecordState.NONE
        HwVideoManager.recordConfig = null
        // Ads are on by default in this class; the floating-window test turns them off partway
        // through.
        AdListeners.enabled = true
    }

    @After
    fun tearDown() {
        services.forEach { it.destroy() }
        // Idling after the destroys runs whatever they posted before the next test starts.
        idle()
    }

    /**
     * idleFor advances the main looper's clock by millis and runs every task due by then; with 0
     * it runs only the tasks already due.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun tab(): ScreenRecordSettingsFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The record tab is found by its fragment tag, so that tag has to match the one the tab
        // host uses.
        return main.supportFragmentManager.findFragmentByTag("录屏") as ScreenRecordSettingsFragment
    }

    private fun view(tab: ScreenRecordSettingsFragment, id: Int) = tab.requireView().findViewById<View>(id)

    /**
     * setServices replaces the whole running list on each call, so every call names all the
     * services that should count as running.
     */
    private fun running(vararg types: Class<*>) = shadowOf(app.getSystemService(ActivityManager::class.java))
        .setServices(types.map { ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, it) } })

    /**
     * Plays the system: runs the app's record service and the SDK's, listing each as running once it
     * is started, and grants the screen capture; the recording then runs for three seconds.
     */
    private fun runServices() {
        running(ScreenRecordService::class.java)
        // The app's service is created from the start intent the tab issued; startCommand comes
        // later, once the SDK service's state is known.
        val main = Robolectric.buildService(ScreenRecordService::class.java, shadowOf(app).nextStartedService).create()
        // The SDK's service starts with its first init in the process, or else with the recording.
        if (shadowOf(app).peekNextStartedService() != null) running(ScreenRecordService::class.java, SdkRecordService::class.java)
        services += main.startCommand(0, 1)
        running(ScreenRecordService::class.java, SdkRecordService::class.java)
        // The SDK service is built from the next queued start intent, which by now has to be the
        // SDK's own.
        services += Robolectric.buildService(SdkRecordService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        idle(100)
        // After 100 ms the SDK has launched its consent activity; RESULT_OK with an empty intent
        // is what grants the capture.
        val consent = Robolectric.buildActivity(PermissionsActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        shadowOf(consent.get()).receiveResult(shadowOf(consent.get()).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        // Each round gives background threads 300 ms of real time and advances the looper by one
        // second, three seconds in all.
        repeat(3) { Thread.sleep(300); idle(1000) }
    }

    /** Lets the main looper and real time run until [found] gives something. */
    private fun <T> waitFor(found: () -> T?): T {
        // There are at most 600 rounds with a 50 ms sleep each, about 30 seconds of real time; the
        // return leaves waitFor itself, since repeat is inline.
        repeat(600) { idle(); found()?.let { return it }; Thread.sleep(50) }
        throw AssertionError("not reached")
    }

    /** The popup of [row] shows and its item [index] is picked. */
    private fun pick(tab: ScreenRecordSettingsFragment, row: Int, index: Int) {
        view(tab, row).performClick()
        idle()
        // The resolution row has its own popup, and any other row id gets the orientation popup.
        val popup = if (row == R.id.v_resolution) tab.resolutionPopup else tab.orientationPopup
        // Being attached to a window means the popup is showing, so the child click below lands on
        // a live item.
        assertTrue(popup.container.isAttachedToWindow)
        popup.container.getChildAt(index).performClick()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun setsRecordsStopsAndSaves() {
        val tab = tab()
        // Item 2 of the resolution popup is the one shown as 1080P, and item 1 of the orientation
        // popup maps to PORTRAIT.
        pick(tab, R.id.v_resolution, 2)
        pick(tab, R.id.v_orientation, 1)
        view(tab, R.id.sw_mac).performClick()
        assertEquals("1080P", tab.binding.tvResolutionValue.text)
        assertEquals("竖屏", tab.binding.tvOrientation.text)

        view(tab, R.id.ll_startRecord).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val request = shadowOf(tab.requireActivity()).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // The request is answered as granted for every permission it asked for, in the same order.
        tab.requireActivity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle()
        val tip = ShadowDialog.getLatestDialog()
        // Ticking this box before confirming is what stores SHOW_RECORD_TIP as false.
        tip.findViewById<View>(R.id.ll_showAgain).performClick()
        tip.findViewById<View>(R.id.tv_confirm).performClick()
        assertFalse(tip.isShowing)
        assertFalse(PrefsUtils.getBoolean(app, "SHOW_RECORD_TIP", true))
        // Peeking keeps the start intent queued, so runServices can still build the service from
        // it.
        assertEquals(ScreenRecordService::class.java.name, shadowOf(app).peekNextStartedService().component!!.className)
        runServices()
        assertEquals("停止录制", tab.binding.recordButton.text)
        assertEquals(HVEResolutionMode.RES_1080P, HVERecord.getConfigurations().resolutionMode)
        assertEquals(HVEOrientationMode.PORTRAIT, HVERecord.getConfigurations().orientationMode)
        assertTrue(HVERecord.getConfigurations().micIsOpen)
        assertEquals("00:00:02", tab.binding.tvTime.text)

        view(tab, R.id.ll_startRecord).performClick()
        assertEquals("开始录制", tab.binding.recordButton.text)
        // waitFor keeps polling until the newest dialog is the one whose description text is the
        // saving message.
        val saving = waitFor { ShadowDialog.getLatestDialog().takeIf { it.findViewById<TextView>(R.id.tv_dlDes)?.text == "视频保存中..." } }
        waitFor { ShadowToast.getTextOfLatestToast() }
        assertEquals("录屏已保存至相册", ShadowToast.getTextOfLatestToast())
        assertTrue(saving.isShowing)
        waitFor { saving.takeUnless { it.isShowing } }
        // Exactly one toast over the whole recording and save.
        assertEquals(1, ShadowToast.shownToastCount())
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "recordings")
        // The media scanner is given exactly the single file left in the folder.
        assertEquals(setOf(folder.listFiles()!!.single().path), ShadowMediaScannerConnection.getSavedPaths())
        assertTrue(folder.listFiles()!!.single().length() > 0)
        // Its video samples are the stand-in's compressed frames of the screen (320 x 470 px, narrower
        // than 480P, so the resolution gives way) at the encoder's size, the height rounded up to 472.
        val saved = folder.listFiles()!!.single().readBytes()
        // Finds the first 0x78 0x9C pair, the zlib header at the default compression level, where
        // the first compressed frame starts.
        val start = (0 until saved.size - 1).first { saved[it] == 0x78.toByte() && saved[it + 1] == 0x9C.toByte() }
        val frame = ByteArray(4 * 320 * 472 + 1)
        // The buffer is one byte longer than a 320 x 472 ARGB frame, 604,160 bytes, so inflating
        // exactly that many shows the frame is neither shorter nor longer.
        assertEquals(4 * 320 * 472, Inflater().apply { setInput(saved, start, saved.size - start) }.inflate(frame))
    }

    @Test
    fun settingsSurviveARestart() {
        val tab = tab()
        // Item 1 of the resolution popup is 720P and item 2 of the orientation popup is landscape,
        // the opposite order from the first test.
        pick(tab, R.id.v_resolution, 1)
        pick(tab, R.id.v_orientation, 2)
        view(tab, R.id.sw_mac).performClick()
        view(tab, R.id.sw_float_win).performClick()
        HwVideoManager.recordConfig = null // the process ends
        FloatViewManager.isShowing = false

        // A fresh activity has to rebuild the whole tab, the switches included, from what was
        // stored, because the in-memory config was cleared just above.
        val again = tab()
        assertEquals("720P", again.binding.tvResolutionValue.text)
        assertEquals("横屏", again.binding.tvOrientation.text)
        assertTrue(again.binding.micSwitch.isChecked && again.binding.floatWindowSwitch.isChecked && FloatViewManager.isShowing)
        assertTrue(again.resolutionPopup.container.getChildAt(1).isSelected)
        // requireRecordConfig creates the config again from storage, since it was set to null
        // above.
        val next = HwVideoManager.requireRecordConfig().builder.build()
        assertEquals(HVEResolutionMode.RES_720P, next.resolutionMode)
        assertEquals(HVEOrientationMode.LANDSCAPE, next.orientationMode)
        assertTrue(next.micIsOpen)
    }

    @Test
    fun helpIconOpensTheFloatHelp() {
        val tab = tab()
        view(tab, R.id.iv_rb1).performClick()
        assertEquals(FloatHelpActivity::class.java.name, shadowOf(tab.requireActivity()).nextStartedActivity.component!!.className)
    }

    @Test
    fun withTheFloatSwitchOnTheOverlayPermissionComesFirst() {
        val tab = tab()
        view(tab, R.id.sw_float_win).performClick()
        view(tab, R.id.ll_startRecord).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv_permission).performClick()
        // With the float switch on and overlays not yet allowed, starting first shows a permission
        // dialog instead of the confirm dialog.
        val settings = shadowOf(tab.requireActivity()).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.action)
        assertEquals("package:" + app.packageName, settings.intent.dataString)
        assertFalse(dialog.isShowing)

        ShadowSettings.setCanDrawOverlays(true)
        view(tab, R.id.ll_startRecord).performClick()
        // Once overlays are allowed, the same button opens the recording confirm dialog.
        assertTrue(ShadowDialog.getLatestDialog() is AlertDialog)
    }

    @Test
    fun floatingWindowPanelPlaysHidesAndGoesHome() {
        // Granting both permissions and turning the tip off beforehand takes the permission
        // request and the tip dialog out of the start flow.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        PrefsUtils.putBoolean(app, "SHOW_RECORD_TIP", false)
        PrefsUtils.putBoolean(app, "SK_FLOATWIN_SWITCH", true)
        ShadowSettings.setCanDrawOverlays(true)
        val tab = tab()
        view(tab, R.id.ll_startRecord).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        runServices()
        val float = FloatViewManager.get(app)
        val button = float.floatView!!
        // Once the recording runs, the floating button has to be on screen.
        assertTrue(button.isShown)

        button.performClick()
        val panel = float.hintView!!
        assertTrue(panel.isShown)
        assertFalse(button.isShown)
        AdListeners.enabled = false
        panel.findViewById<View>(R.id.iv_play).performClick()
        assertTrue(button.isShown)
        assertFalse(panel.isShown)
        // Without ads the toast comes when the save dialog closes.
        val saving = waitFor { ShadowDialog.getLatestDialog().takeIf { it.findViewById<View>(R.id.tv_dlDes) != null } }
        waitFor { saving.takeUnless { it.isShowing } }
        assertEquals("录屏已保存至相册", ShadowToast.getTextOfLatestToast())

        // The next recording, from the tab while the service runs, and from the panel.
        shadowOf(app).clearNextStartedActivities()
        view(tab, R.id.ll_startRecord).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(100)
        // With the app's service still running, a second start goes straight to the SDK's consent
        // screen without starting the service again.
        assertEquals(PermissionsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        button.performClick()
        panel.findViewById<View>(R.id.iv_play).performClick()
        // The panel's play button starts the recording through the app's service instead.
        assertEquals(ScreenRecordService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        button.performClick()
        panel.findViewById<View>(R.id.iv_home).performClick()
        val home = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // The panel lives outside any activity, and Android requires FLAG_ACTIVITY_NEW_TASK to
        // start an activity from a non-activity context.
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        button.performClick()
        panel.findViewById<View>(R.id.iv_hide).performClick()
        assertTrue(button.isShown)
        assertFalse(panel.isShown)
    }
}
