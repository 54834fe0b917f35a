package app.lanvatia

import ads.adapter.DispatchClickListener
import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.ads.AdListeners
import app.ads.NativeExpressCallback
import app.util.FileUtils
import app.util.IntentUtils
import app.util.TipUtils
import app.util.ToastUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.yx.kylpxm.R
import com.yx.kylpxm.ui.activity.VideoPlayActivity
import ui.agreement.PopupMenuBuilder
import ui.dialog.AlertDialogBuilder

/** A tap on a recording's picture plays it. */
class OpenVideoClick(private val fragment: LanvaTiaFragment2) : (Int, View) -> Unit {
    override fun invoke(position: Int, view: View) {
        val bundle = Bundle()
        // The player gets a FileProvider content uri as a string under IKEY_PATH, not a file path.
        bundle.putString("IKEY_PATH", FileUtils.getFileUri(fragment.hostContext, fragment.mAdapter.data[position].file).toString())
        IntentUtils.startActivity(fragment.activity, VideoPlayActivity::class.java, bundle)
    }
}

/** A row's menu button opens the menu under it, for that row. */
class ShowItemMenuAction(private val fragment: LanvaTiaFragment2) : (Int, View) -> Unit {
    override fun invoke(position: Int, view: View) {
        val menu = fragment.menuDialog ?: return
        // The row position is kept on the menu's tag so that VideoItemMenuAction knows which row
        // was picked.
        menu.tag = position
        PopupMenuBuilder.showPopup(menu, view)
    }
}

/** The row menu: 0 renames, 1 deletes after asking, 2 shares the recording. */
class VideoItemMenuAction(private val fragment: LanvaTiaFragment2) : (View, Int) -> Unit {
    override fun invoke(view: View, index: Int) {
        // The row is read back from the tag set by ShowItemMenuAction; a row without a file does
        // nothing.
        val file = fragment.mAdapter.data[fragment.menuDialog?.tag as Int].file ?: return
        // Any index other than 0 or 1 shares the recording.
        when (index) {
            // The field is prefilled with the name minus its extension; RenameFileAction acts on
            // confirm.
            0 -> AlertDialogBuilder(fragment.hostContext).apply {
                create()
                setView(fragment.inflater.inflate(R.layout.dialog_rename_video, null))
                setCancelable(true)
                findView<EditText>(R.id.et_content).setText(file.nameWithoutExtension)
                setClickListener(R.id.tv_cancel, DismissDialogAction)
                setClickListener(R.id.tv_confirm, RenameFileAction(file, fragment))
                show()
            }
            // The file is passed to DispatchClickListener with action code 1.
            1 -> TipUtils.showConfirm(fragment.hostContext, "确定要删除这个视频吗？", "删除", "取消",
                DispatchClickListener(file, fragment, 1), NoOpClickListener.INSTANCE)
            else -> IntentUtils.shareFile(fragment.hostContext, file, "video/*")
        }
    }
}

/**
 * With storage granted the list loads, and, when ads are on, native ads are asked for; once they
 * come the list is shown again with them.
 */
class LoadAdAction(private val fragment: LanvaTiaFragment2) : () -> Unit, AdListeners.NativeAdListener {
    override fun invoke() {
        fragment.loadVideoList()
        // The list loads before the ad check, so it shows with or without ads.
        if (!AdListeners.enabled) return
        // Asks for three express ads with an accepted size of 350 by 100.
        TTAdSdk.getAdManager().createAdNative(fragment.hostContext).loadNativeExpressAd(
            AdSlot.Builder().setCodeId("YOUR_NATIVE_CODE_ID").setAdCount(3).setExpressViewAcceptedSize(350f, 100f).build(),
            NativeExpressCallback(this)
        )
    }

    override fun onLoad(ads: List<TTNativeExpressAd>) {
        // The ads are kept in a mutable list, and the list reloads to include them.
        fragment.adList = ads.toMutableList()
        fragment.adEnabled = true
        fragment.loadVideoList()
    }

    /**
     * A failed ad load changes nothing; the list has already loaded without ads.
     */
    override fun onError() {}
}

/** Without storage the user is told why the list may miss recordings. */
class StoragePermissionAction(private val fragment: LanvaTiaFragment2) : (Array<String>) -> Unit {
    override fun invoke(permissions: Array<String>) = ToastUtils.showToast(fragment.hostContext, "需要存储权限才能查看录屏")
}
