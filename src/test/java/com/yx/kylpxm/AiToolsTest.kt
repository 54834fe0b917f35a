/*
 * Works the AI tools tab of MainActivity as a user would and checks what is saved, shown or
 * started. openTheTab points the cloud and model URL properties at this test's AICloudServer and
 * ModelServer, creates HVEAIApplication, and maps external storage to the public folders. It also
 * empties FileProvider's root cache, then switches to tab 2 and waits for the fragment tagged for
 * it. Tests click a tile, get past the storage check and answer the ACTION_GET_CONTENT picker with
 * a file. They then read the result from the success dialog, a toast, the progress dialog or the
 * next started activity. Every wait goes through idleUntil, which drains the main looper until a
 * condition holds.
 */
package com.yx.kylpxm

import aicloud.AICloudServer
import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import app.ads.HwVideoManager
import app.lanvatia.LanvaTiaFragment
import com.huawei.hms.videoeditor.ai.HVEAIApplication
import com.huawei.hms.videoeditor.ai.grs.GrsUtils
import com.yx.kylpxm.ui.MainActivity
import com.yx.kylpxm.ui.activity.ImageActivity
import com.yx.kylpxm.ui.activity.VideoPlayActivity
import host.ShadowMediaProjectionManager
import modelserver.ModelServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import renderer.ShadowEglRenderer
import java.io.File
import java.util.concurrent.CountDownLatch

/**
 * The AI tools tab as a user works it: a tile, the picker answered with a file, the tool against
 * the stand-in AI cloud or model server, and the saved result with its dialog, or the toast.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowEglRenderer::class, ShadowEglRenderer.ShadowTextures::class,
    ShadowMediaProjectionManager.ShadowSurfaceEncoder::class])
class AiToolsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own servers and activity.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val cloud = AICloudServer()
    private val models = ModelServer()
    private lateinit var main: MainActivity
    private lateinit var tools: LanvaTiaFragment

    @Before
    fun openTheTab() {
        // Both are set before HVEAIApplication.create and before the activity is built, so every
        // tool reaches this test's servers.
        System.setProperty(GrsUtils.URL_PROPERTY, cloud.url())
        System.setProperty(GrsUtils.MODEL_URL_PROPERTY, models.url())
        HVEAIApplication().create(app)
        // as on a device, the public folders lie in external storage; FileProvider keeps the roots it
        // found in an earlier test's folders
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath())
        // Emptying the static cache by reflection makes FileProvider build its roots again, from
        // this test's folders, on the next lookup.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.tabHost.currentTab = 2
        // The fragment does not exist right after the tab switch, so the lookup is retried while
        // the main looper drains.
        idleUntil { main.supportFragmentManager.findFragmentByTag("更多工具") != null }
        tools = main.supportFragmentManager.findFragmentByTag("更多工具") as LanvaTiaFragment
    }

    @After
    fun stop() {
        cloud.stop()
        models.stop()
    }

    @Test
    fun imageColourAsksForStorageSavesThePictureAndOpensOrSharesIt() {
        val picture = picture("old.png", Color.GRAY, Color.DKGRAY)
        // Without the storage permission, the click asks for write storage alone instead of
        // opening the picker.
        main.findViewById<View>(R.id.rl_aiPic).performClick()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions.single())
        // Granted in the shadow first, then reported to the activity, which then opens the picker
        // answered below.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        answerPicker(R.id.rl_aiPic, picture)
        val saved = savedFile(Environment.DIRECTORY_PICTURES)
        // The saved file holds exactly the picked picture's bytes.
        assertArrayEquals(picture.readBytes(), saved.readBytes())
        assertFalse(tools.progressDialog!!.dialog.isShowing)
        // The dialog is hidden with the bar left at 100, which shows the task ran to its end
        // before the dialog closed.
        assertEquals(100, tools.progressDialog!!.findView<ProgressBar>(R.id.pb_process).progress)

        val dialog = ShadowDialog.getLatestDialog()
        // Confirm opens ImageActivity with a content URI under the app's FileProvider, not with a
        // file path.
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(ImageActivity::class.java.name, open.component!!.className)
        assertTrue(open.getStringExtra("IKEY_PATH")!!.startsWith("content://com.yx.kylpxm.fileprovider/"))
        dialog.findViewById<View>(R.id.tv_cancel).performClick()
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", share.type)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun deniedStorageOffersTheAppSettings() {
        main.findViewById<View>(R.id.rl_smilePic).performClick()
        val request = shadowOf(main).lastRequestedPermission
        // A denial brings up an alert whose positive button opens this app's details in the system
        // settings.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val tip = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("图片及视频功能需要读写存储权限", shadowOf(tip).message)
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun videoColourSavesTheVideoAndOpensItInThePlayer() {
        pick(R.id.rl_aiVideo, video("old.mp4"))
        val saved = savedFile(Environment.DIRECTORY_MOVIES)
        // Saved under Movies with an .mp4 name; confirm opens VideoPlayActivity rather than
        // ImageActivity.
        assertTrue(saved.name.endsWith(".mp4"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(VideoPlayActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun smileSavesThePicture() {
        val picture = picture("face.png", Color.YELLOW, Color.RED)
        pick(R.id.rl_smilePic, picture)
        assertArrayEquals(picture.readBytes(), savedFile(Environment.DIRECTORY_PICTURES).readBytes())
    }

    @Test
    fun cancelInterruptsTheCloudTaskAndClosesTheDialog() {
        pick(R.id.rl_aiVideo, video("long.mp4"))
        // Cancels only once the bar shows 50, so the task is under way.
        idleUntil { tools.progressDialog!!.findView<ProgressBar>(R.id.pb_process).progress == 50 }
        cancel()
        // The cloud must record exactly one cancellation request.
        idleUntil { cloud.cancelled.size == 1 }
        // Three more seconds of draining give any late result time to surface; none must appear,
        // whether a toast, the dialog or the output folder.
        idleFor(3000)
        assertFalse(tools.progressDialog!!.dialog.isShowing)
        assertEquals(0, ShadowToast.shownToastCount())
        assertFalse(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "youxia").exists())
    }

    @Test
    fun busyCloudAndFailedUploadEndInTheirToasts() {
        // Each code is set before its run; toasts are counted across the whole test, so the nth
        // toast is awaited with n.
        cloud.startRetCode = "403000000001"
        pick(R.id.rl_smilePic, picture("busy.png", Color.BLUE, Color.RED))
        // Both codes end in the same toast text.
        assertEquals("当前使用人数有些多，请稍后再试试吧", toast(1))
        cloud.startRetCode = "403000000002"
        pick(R.id.rl_smilePic, picture("busier.png", Color.BLUE, Color.RED))
        assertEquals("当前使用人数有些多，请稍后再试试吧", toast(2))
        cloud.startRetCode = "0"
        // With the start accepted, the upload fails instead; its toast carries a prefix and the
        // code in brackets.
        cloud.failUpload = true
        pick(R.id.rl_aiPic, picture("lost.png", Color.BLUE, Color.RED))
        assertTrue(toast(3).startsWith("转化失败："))
        assertTrue(toast(3).endsWith("(20124)"))
        assertFalse(tools.progressDialog!!.dialog.isShowing)
    }

    @Test
    fun activePictureBecomesASavedMp4() {
        // Blue over green is sky, so the picture goes through the time-lapse engine to a non-empty
        // mp4 under Movies.
        pick(R.id.rl_activePic, picture("sky.png", Color.rgb(70, 130, 230), Color.rgb(60, 140, 40)))
        val saved = savedFile(Environment.DIRECTORY_MOVIES)
        assertTrue(saved.name.endsWith(".mp4") && saved.length() > 0)
        assertEquals(100, tools.progressDialog!!.findView<ProgressBar>(R.id.pb_process).progress)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(VideoPlayActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun activePictureWithoutSkyOrWaterEndsInTheTip() {
        pick(R.id.rl_activePic, picture("desert.png", Color.rgb(200, 150, 90), Color.rgb(160, 110, 60)))
        // The sandy picture has neither sky nor water; the toast carries code 0 in brackets.
        assertEquals("转化错误：画面中需要有天空或者水面才能进行转换哦(0)", toast(1))
        assertFalse(tools.progressDialog!!.dialog.isShowing)
    }

    @Test
    fun failingModelServerEndsInTheInitToast() {
        // With the model server failing, engine init ends in its error, and that error's message
        // appears in the toast.
        models.fail = true
        pick(R.id.rl_activePic, picture("sea.png", Color.rgb(90, 150, 240), Color.rgb(20, 90, 160)))
        assertTrue(toast(1).startsWith("引擎初始化错误：Model not exist("))
        assertFalse(tools.progressDialog!!.dialog.isShowing)
    }

    @Test
    fun cancelStopsTheActivePicture() {
        pick(R.id.rl_activePic, picture("lake.png", Color.rgb(200, 150, 90), Color.rgb(20, 90, 160)))
        // the first frame's progress holds the encoder until the user has cancelled
        val processor = HwVideoManager.timeLapseProcessor!!
        val showProgress = processor.onProgress!!
        val framed = CountDownLatch(1)
        val cancelled = CountDownLatch(1)
        processor.onProgress = { showProgress(it); framed.countDown(); cancelled.await() }
        // The cancel happens while the reporting thread is held in its first progress report,
        // which fixes the order of the cancel and the next frame.
        idleUntil { framed.count == 0L }
        cancel()
        // Releases the held thread; three seconds later, nothing must have been saved or shown.
        cancelled.countDown()
        idleFor(3000)
        assertFalse(tools.progressDialog!!.dialog.isShowing)
        assertEquals(0, ShadowToast.shownToastCount())
        assertFalse(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "youxia").exists())
    }

    /** Storage already granted: the tile opens the picker at once. */
    private fun pick(tile: Int, file: File) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        main.findViewById<View>(tile).performClick()
        answerPicker(tile, file)
    }

    private fun answerPicker(tile: Int, file: File) {
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        assertEquals(tile, picker.requestCode)
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** The progress dialog's cancel, confirmed. */
    private fun cancel() {
        // The close icon asks first; the alert's message is checked before its positive button
        // confirms.
        tools.progressDialog!!.findView<View>(R.id.iv_close).performClick()
        assertEquals("确定要中断施法吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** Waits for the success dialog and gives the file it names, which must be in <dir>/youxia. */
    private fun savedFile(dir: String): File {
        // Retries until the latest dialog holds the tip view; the ?. covers the time before any
        // dialog exists.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_tip_content) != null }
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_tip_content).text.toString()
        // The path is the text after its fixed prefix.
        val saved = File(text.removePrefix("文件已保存在"))
        assertEquals(File(Environment.getExternalStoragePublicDirectory(dir), "youxia"), saved.parentFile)
        return saved
    }

    private fun toast(count: Int): String {
        // Counts every toast shown in the test, so it waits for exactly count toasts before
        // reading the latest.
        idleUntil { ShadowToast.shownToastCount() == count }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Polls done for up to 20 s of wall time; each pass drains the main looper, then sleeps 10 ms
     * so other threads can progress. On time-out, check throws IllegalStateException.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun idleFor(millis: Long) {
        // Built on idleUntil, so it has the same 20 s bound: idleFor(3000) drains for about three
        // seconds, while any value over 20000 fails with the time-out.
        val end = System.currentTimeMillis() + millis
        idleUntil { System.currentTimeMillis() > end }
    }

    /** A picture of two halves: the upper in one colour, the lower in the other. */
    private fun picture(name: String, upper: Int, lower: Int) = File(app.cacheDir, name).apply {
        // At 64 x 48 px, the lower colour fills every row first; the clip to rows 0 to 23 then
        // lets drawColor repaint only the top half. apply returns the File itself, and use closes
        // the stream.
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(lower)
        Canvas(bitmap).apply { clipRect(0, 0, 64, 24) }.drawColor(upper)
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun video(name: String) = File(app.cacheDir, name).apply {
        // Fixed leading bytes followed by the file's own name, so each video file's content
        // differs with its name.
        writeBytes(byteArrayOf(0, 0, 0, 24) + "ftypmp42".toByteArray() + name.toByteArray())
    }
}
