/*
 * Runs after a screen recording is saved. It scans the file into the media store, then shows a
 * progress dialog that can't be cancelled, driven by two coroutines. ProgressTimerCoroutine runs
 * on the IO dispatcher and ProgressUpdateCoroutine on the main dispatcher. They share one channel,
 * and the updater is given the progress bar, the text view, the reward-ad action and the notice
 * action.
 */
package app.lanvatia

import com.yx.kylpxm.R
import android.media.MediaScannerConnection
import android.widget.ProgressBar
import android.widget.TextView
import app.util.MediaScanListener
import com.huawei.hms.videoeditor.screenrecord.data.HVERecordFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import presenter.LoadRewardAdAction
import presenter.ProgressTimerCoroutine
import presenter.ProgressUpdateCoroutine
import presenter.SaveNoticeAction
import ui.dialog.AlertDialogBuilder

class SaveVideoAction(
    private val fragment: ScreenRecordSettingsFragment
) : (HVERecordFile) -> Unit {
    override fun invoke(recordFile: HVERecordFile) {    // 保存视频到文件夹
        val context = fragment.hostContext
        // Scans the new file so it appears in the gallery.
        MediaScannerConnection.scanFile(
                context,
                arrayOf(recordFile.uri.path),
                null,
                MediaScanListener(context)
        )

        // Without an attached activity no dialog is shown, though the media scan has already
        // started.
        val activity = fragment.activity ?: return
            val dialog = AlertDialogBuilder(activity).apply {
                create()
                setView(fragment.inflater.inflate(R.layout.dialog_more_tool_progress, null))
                setAnimations()
                setCancelable(false)
            }
            val progressBar = dialog.findView(R.id.pb_process) as ProgressBar
        val tv = dialog.findView(R.id.tv_process) as TextView
            progressBar.progress=0
        (dialog.findView(R.id.tv_dlDes) as TextView).text="视频保存中..."
        dialog.setViewVisibility(R.id.iv_close,false)
        dialog.setViewVisibility(R.id.tv_process,true)
            dialog.show()
            val adCallback = LoadRewardAdAction(activity)
            val callback = SaveNoticeAction(activity, dialog)
            // Each save creates its own MainScope to own both coroutines. The Channel built next
            // has no buffer, so each send waits for a matching receive.
            val mainScope = MainScope()
            runCatching {
                val speedFlow = Channel<Int>()
                mainScope.launch(Dispatchers.IO) { ProgressTimerCoroutine(speedFlow).run() }
                mainScope.launch(Dispatchers.Main) { ProgressUpdateCoroutine(speedFlow, progressBar, tv, 600, adCallback, callback).run() }
            }
    }
}
