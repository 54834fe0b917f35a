package com.yx.kylpxm

import aicloud.AICloudServer
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.lanvatia.LanvaTiaFragment
import com.huawei.hms.videoeditor.ai.HVEAIApplication
import com.huawei.hms.videoeditor.ai.grs.GrsUtils
import com.yx.kylpxm.ui.MainActivity
import com.yx.kylpxm.ui.activity.ImageActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The AI tools tab: each tile from the picked file to the saved result and its dialog. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AiToolsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val cloud = AICloudServer()
    private lateinit var main: MainActivity
    private lateinit var tools: LanvaTiaFragment

    @Before
    fun openTheTab() {
        System.setProperty(GrsUtils.URL_PROPERTY, cloud.url())
        HVEAIApplication().create(app)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.tabHost.currentTab = 2
        idleUntil { main.supportFragmentManager.findFragmentByTag("更多工具") != null }
        tools = main.supportFragmentManager.findFragmentByTag("更多工具") as LanvaTiaFragment
    }

    @After
    fun stop() = cloud.stop()

    @Test
    fun imageColourAsksForStorageAndSavesTheColouredPicture() {
        val picture = picture("old.png")
        main.findViewById<View>(R.id.rl_aiPic).performClick()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions.single())
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        pick(R.id.rl_aiPic, picture)
        val saved = savedFile(Environment.DIRECTORY_PICTURES, ".png")
        assertArrayEquals(picture.readBytes(), saved.readBytes())
        assertEquals(100, tools.progressDialog!!.findView<ProgressBar>(R.id.pb_process).progress)
    }

    private fun pick(tile: Int, file: File) {
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        assertEquals(tile, picker.requestCode)
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** Waits for the success dialog and gives the file it names, in <dir>/youxia. */
    private fun savedFile(dir: String, extension: String): File {
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_tip_content) != null }
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_tip_content).text.toString()
        val saved = File(text.removePrefix("文件已保存在"))
        assertEquals(File(Environment.getExternalStoragePublicDirectory(dir), "youxia"), saved.parentFile)
        assertTrue(saved.name.endsWith(extension))
        return saved
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun picture(name: String) = File(app.cacheDir, name).apply {
        val bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(0xff000000.toInt() or name.hashCode())
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
