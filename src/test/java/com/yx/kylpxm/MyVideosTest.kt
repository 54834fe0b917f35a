/*
 * Drives the main screen's video-list tab end to end against recordings written into the public
 * Movies/recordings folder. Each test makes its files with recording(), which also registers their
 * duration with the metadata shadow, then opens the tab with openTab(), which answers the storage
 * request itself. rows(), names() and menu() read and operate the RecyclerView after forcing a
 * layout. Setup resets shared static state (the external storage root, FileProvider's cache and
 * the ad switch), and teardown closes the activity held in screen, so every test has to call
 * openTab.
 */
package com.yx.kylpxm

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.os.Looper
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import app.util.MediaScanListener
import com.yx.kylpxm.ui.activity.VideoPlayActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView
import android.widget.TextView
import androidx.core.content.FileProvider
import app.ads.AdListeners
import app.lanvatia.LanvaTiaFragment2
import app.util.FileUtils
import com.yx.kylpxm.ui.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MyVideosTest {
    private val app = RuntimeEnvironment.getApplication()
    private val folder by lazy { File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "recordings") }

    @Before
    fun publicFoldersOnExternalStorage() {
        // as on a device, the public folders lie in external storage; FileProvider keeps the roots it
        // found in an earlier test's folders
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath())
        // FileProvider keeps its parsed roots in this static map keyed by authority; putting an
        // empty map in its place makes the next getUriForFile read the roots again from the
        // storage set just above.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
        // With ads off the list holds only video rows; the two ad tests switch this back on
        // themselves.
        AdListeners.enabled = false
    }

    private lateinit var screen: ActivityController<MainActivity>

    @After
    fun closeAndAdsBackOn() {
        screen.pause().stop().destroy()
        AdListeners.enabled = true
    }

    /** A recording as the recorder leaves it, with the length the player would read from it. */
    private fun recording(name: String, bytes: Int, modified: Long, durationMs: Int) = File(folder.apply { mkdirs() }, name).apply {
        // The content is zeroes, so only its length matters: it drives the size column, and 1536
        // bytes shows as 1.5 KB.
        writeBytes(ByteArray(bytes))
        // The modification time sets the list order, newest first, which is why the tests give
        // their files rising times.
        setLastModified(modified)
        // The duration is registered under the same Uri the app builds with FileUtils.getFileUri,
        // so a retriever pointed at that Uri reports it; 3_725_000 ms is 3725 s, shown as
        // 01:02:05.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, FileUtils.getFileUri(app, this)),
            MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs.toString())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the tab on the main screen and answers its storage request as the system would. */
    private fun openTab(granted: Boolean = true): LanvaTiaFragment2 {
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        main.binding.tabHost.currentTab = 1
        idle()
        // Robolectric records the request but never answers it, so the result is delivered by hand
        // below, after the permission has been granted or left out.
        val request = shadowOf(main).lastRequestedPermission
        // single() also asserts that opening the tab requests exactly one permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions.single())
        if (granted) shadowOf(app).grantPermissions(*request.requestedPermissions)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        idle()
        // The fragment is looked up by the tag the tab host gave it, so that tag and this one have
        // to stay the same.
        return main.supportFragmentManager.findFragmentByTag("我的视频") as LanvaTiaFragment2
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and the fixed 1000 x 3000 layout then makes the
     * RecyclerView create and bind the rows that fit in that area.
     */
    private fun laidOut(fragment: LanvaTiaFragment2) = fragment.binding.rvList.apply { measure(0, 0); layout(0, 0, 1000, 3000) }

    private fun rowViews(fragment: LanvaTiaFragment2) = laidOut(fragment).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    /** Each row's name, size and duration as shown; an ad row shows none. */
    private fun rows(fragment: LanvaTiaFragment2) = rowViews(fragment).map { row ->
        listOf(R.id.tv_filename, R.id.tv_size, R.id.tv_dur).joinToString(" ") { row.findViewById<TextView>(it).text }
    }

    /**
     * Cutting at the first space leaves the file name, so names here must not contain spaces.
     */
    private fun names(fragment: LanvaTiaFragment2) = rows(fragment).map { it.substringBefore(' ') }

    /** Taps a row's menu button, then the menu's item. */
    private fun menu(fragment: LanvaTiaFragment2, row: Int, item: String) {
        // row is a child index of the laid-out list, which matches the newest-first position only
        // while every row is on screen.
        laidOut(fragment).getChildAt(row).findViewById<View>(R.id.iv_option).performClick()
        // The row's menu is a PopupWindow, and Robolectric keeps track of the latest one shown.
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        val found = ArrayList<View>()
        // Matching the item's text finds its TextView; single() fails if the text appears twice.
        // The click goes to that view's parent, which is taken to be the clickable menu entry.
        popup.contentView.findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT)
        (found.single().parent as View).performClick()
    }

    @Test
    fun listsRecordingsNewestFirstWithSizeAndDurationAndReloadsAfterAScan() {
        // Times 1_000_000 and 2_000_000 put new.mp4 above old.mp4; 2 * 1024 * 1024 bytes shows as
        // 2 MB and 59_000 ms as 00:00:59.
        recording("old.mp4", 1536, 1_000_000, 3_725_000)
        recording("new.mp4", 2 * 1024 * 1024, 2_000_000, 59_000)
        val fragment = openTab()
        assertEquals(listOf("new.mp4 文件大小：2 MB 时长：00:00:59", "old.mp4 文件大小：1.5 KB 时长：01:02:05"), rows(fragment))
        recording("newest.mp4", 10, 3_000_000, 1_000)
        // The scan callback alone triggers the reload, with no new intent or lifecycle change, and
        // idle() runs whatever it posts to the main thread.
        MediaScanListener(app).onScanCompleted(folder.path, null)
        idle()
        assertEquals(listOf("newest.mp4", "new.mp4", "old.mp4"), names(fragment))
    }

    @Test
    fun deniedStorageIsExplained() {
        openTab(granted = false)
        assertEquals("需要存储权限才能查看录屏", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun renameKeepsTheExtension() {
        recording("a.mp4", 10, 1_000_000, 1_000)
        recording("b.mp4", 10, 2_000_000, 1_000)
        val fragment = openTab()
        menu(fragment, 1, "重命名")
        val dialog = ShadowDialog.getLatestDialog()
        val edit = dialog.findViewById<EditText>(R.id.et_content)
        // The edit field starts with the base name, without its extension.
        assertEquals("a", edit.text.toString())
        // The spaces around the new name are expected to be trimmed and .mp4 added back, giving
        // holiday.mp4, which then sorts last because a.mp4 had the older time.
        edit.setText(" holiday ")
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("b.mp4", "holiday.mp4"), names(fragment))
        assertTrue(File(folder, "holiday.mp4").exists())
    }

    @Test
    fun deleteAsksFirst() {
        val file = recording("a.mp4", 10, 1_000_000, 1_000)
        val fragment = openTab()
        menu(fragment, 0, "删除")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertEquals(listOf("a.mp4"), names(fragment))
        menu(fragment, 0, "删除")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertFalse(file.exists())
        assertEquals(emptyList<String>(), names(fragment))
    }

    @Test
    fun shareSendsTheFile() {
        val file = recording("a.mp4", 10, 1_000_000, 1_000)
        val fragment = openTab()
        menu(fragment, 0, "分享")
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and its stream has to be
        // the same FileProvider Uri that getFileUri builds.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(FileUtils.getFileUri(app, file), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun tappingAVideoPlaysIt() {
        val file = recording("a.mp4", 10, 1_000_000, 1_000)
        val fragment = openTab()
        laidOut(fragment).getChildAt(0).findViewById<View>(R.id.iv_video_img).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, intent.component!!.className)
        // The captured intent is launched by hand, because Robolectric records started activities
        // without creating them.
        val player = Robolectric.buildActivity(VideoPlayActivity::class.java, intent).setup().get()
        idle()
        val video = shadowOf(player.binding.vvContent)
        assertEquals(FileUtils.getFileUri(app, file).toString(), video.videoURIString)
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        // The completion listener is called directly, as the shadow never plays the video through.
        video.onCompletionListener.onCompletion(null)
        assertEquals("播放完毕", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun adRowsSitAmongTheVideosAndADislikeRemovesOne() {
        AdListeners.enabled = true
        recording("a.mp4", 10, 1_000_000, 1_000)
        recording("b.mp4", 10, 2_000_000, 1_000)
        val fragment = openTab()
        laidOut(fragment)
        idle()
        // A row counts as an ad row once its ad container holds exactly one child, which is the
        // rendered ad.
        val adRows = rowViews(fragment).filter { it.findViewById<FrameLayout>(R.id.fl_itemad).childCount == 1 }
        assertEquals(1, adRows.size)
        assertEquals(View.VISIBLE, adRows[0].findViewById<View>(R.id.fl_itemad).visibility)
        assertEquals(View.GONE, adRows[0].findViewById<View>(R.id.ll_itemcontain).visibility)
        // Two recordings and one ad make three entries in the adapter's data.
        assertEquals(3, fragment.mAdapter.data.size)
        fragment.mAdapter.adList!!.single().dislike()
        // Disliking the ad takes its entry out of the data and leaves the two videos newest first.
        assertEquals(listOf("b.mp4", "a.mp4"), fragment.mAdapter.data.map { it.file?.name })
    }

    @Test
    fun eachAdRowShowsItsAdAsTheRowsComeIn() {
        AdListeners.enabled = true
        (1..30).forEach { recording("$it.mp4", 10, it * 1_000_000L, 1_000) }
        val list = openTab().binding.rvList
        // the rows come in a few at a time as the list grows, each after the ads above them have rendered
        for (height in list.height..4000 step 50) {
            list.layoutParams.height = height
            list.requestLayout()
            idle()
        }
        // Thirty recordings plus three ad rows make 33 children, so every row is laid out by the
        // end.
        assertEquals(33, list.childCount)
        assertEquals(3, (0 until list.childCount).count { list.getChildAt(it).findViewById<FrameLayout>(R.id.fl_itemad).childCount == 1 })
    }
}
