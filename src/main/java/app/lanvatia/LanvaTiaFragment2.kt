/*
 * Lists the recordings folder under the public Movies directory as videos, newest first, with a
 * popup menu for rename, delete and share. initViews wires up the adapter, the menu and the click
 * handlers, then asks for permission to write to storage: a grant runs LoadAdAction and a denial
 * runs StoragePermissionAction. initData and an "updateList" EventBus message both reload through
 * loadVideoList. loadVideoList sorts the files and passes them to showVideoList, which may mix ad
 * placeholders into the list before filling the adapter.
 */
package app.lanvatia

import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import ads.adapter.MediaAdapter
import app.ui.BaseFragment
import app.util.wrapFiles
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.yx.kylpxm.R
import databinding.ActivityMyVideoBinding
import java.io.File
import java.util.Comparator
import java.util.Objects
import event.EventMessage
import model.FileItem
import org.greenrobot.eventbus.EventBus
import ui.agreement.PopupMenuBuilder

class LanvaTiaFragment2 : BaseFragment() {

    lateinit var binding: ActivityMyVideoBinding
    lateinit var mAdapter: MediaAdapter
    /**
     * The list currently shown. RenameFileAction also replaces it, and it gains placeholder items
     * whenever ads are mixed in.
     */
    @JvmField var videoList: MutableList<FileItem>? = null
    lateinit var mFilePath: File
    var menuDialog: PopupMenuBuilder? = null
    /**
     * Menu labels mapped to their icon resources. The map's order sets the menu order: rename,
     * delete, share.
     */
    val menuItems = mapOf(
        "重命名" to R.mipmap.icon_rename,
        "删除" to R.mipmap.icon_delete,
        "分享" to R.mipmap.icon_share
    )
    /**
     * showVideoList mixes in ads only when this is true and adList is not null or empty.
     */
    var adEnabled = false
    var adList: MutableList<TTNativeExpressAd>? = null
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = ActivityMyVideoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initViews(inflater: LayoutInflater) {
        EventBus.getDefault().register(this)
        eventBusRegistered = true
        // The folder that loadVideoList and RenameFileAction both list.
        mFilePath = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "recordings")
        mAdapter = MediaAdapter(hostContext).apply {
            activity = this@LanvaTiaFragment2.activity
        }
        isAddPrePageToBackStack = true
        binding.apply {
            val rootView: View = root
            Objects.requireNonNull(rootView, "mRootView is empty")
            val toolBar = rootView.findViewById<View>(R.id.rl_title_root)!!
            toolBar.findViewById<AppCompatTextView>(R.id.actv_title).text ="我的视频"
            val items = menuItems.map { PopupMenuBuilder.ItemEntry(it.value, it.key) }
            menuDialog = PopupMenuBuilder(requireActivity()).apply {
                this.items = items
                useDefaultLayout()
                itemClickListener = VideoItemMenuAction(this@LanvaTiaFragment2)
                buildItems()
            }
            rvList.layoutManager = LinearLayoutManager(context)
            rvList.adapter = mAdapter
            mAdapter.longClickHandler = OpenVideoClick(this@LanvaTiaFragment2)
            mAdapter.clickHandler = ShowItemMenuAction(this@LanvaTiaFragment2)
        }
        permissionManager.apply {
            init(hostContext, this@LanvaTiaFragment2)
            permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
            onGranted(LoadAdAction(this@LanvaTiaFragment2))
            onDenied = StoragePermissionAction(this@LanvaTiaFragment2)
            requestNow()
        }
    }
    /**
     * listFiles returns null when the folder can't be read, and that null is passed through the
     * safe call on to wrapFiles.
     */
    fun loadVideoList() {
        val files = mFilePath.listFiles()?.toList()
        videoList = files?.sortedWith(ModifiedTimeComparator()).wrapFiles()
        showVideoList(mAdapter, videoList)
    }
    override fun initData(inflater: LayoutInflater) {
        loadVideoList()
    }


    /**
     * Uses the same newest-first rule as FileDateComparator.
     */
    class ModifiedTimeComparator : Comparator<File> {
        override fun compare(file1: File, file2: File): Int {
            return compareValues(file2.lastModified(), file1.lastModified())
        }
    }
    fun showVideoList(adapter: MediaAdapter, data: MutableList<FileItem>?) {
        if (data == null) return
        // The ad list is trimmed by video count, and the trimmed sublist replaces adList for later
        // reloads. With 3 videos and 4 ads only one ad is kept, with 5 videos two are kept, and
        // from 7 videos on all are kept. Each placeholder goes in at a random index from 0 to
        // size-2, so it never lands at the end; with 4 items that index is 0, 1 or 2.
        if (adEnabled && !adList.isNullOrEmpty()) {
            // Fewer videos get fewer ads
            adList = if (data.size <= 3 && adList!!.size >= 1) {
                adList!!.subList(0, 1)
            } else if (data.size <= 6 && adList!!.size >= 2) {
                adList!!.subList(0, 2)
            } else {
                adList
            }
            // Each ad gets a placeholder item at a random position
            adList?.forEachIndexed { index,el ->
                data.add((Math.random() * (data.size - 1)).toInt(), FileItem(0,null).apply { name=index.toString() })
            }
            // Each placeholder's name is its ad index, and the adapter receives the list those
            // indices refer to.
            adapter.adList=adList
        }
        adapter.setList(data)
    }
    /**
     * Forwards the result so permissionManager can run the grant or denial action set in
     * initViews.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    /**
     * Null events and any message other than "updateList" are ignored.
     */
    override fun onMessage(event: EventMessage?) {
        if (event?.message == "updateList") {
            loadVideoList()
        }
    }
}
