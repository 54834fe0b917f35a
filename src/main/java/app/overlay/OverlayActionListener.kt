package app.overlay

import android.view.View
import app.ads.HwVideoManager
import app.floatview.FloatViewManager
import app.util.IntentUtils
import com.huawei.hms.videoeditor.screenrecord.HVERecord
import com.huawei.hms.videoeditor.screenrecord.enums.HVERecordState
import com.yx.kylpxm.service.ScreenRecordService

/**
 * The control panel's play button: stops a running recording or starts one, then folds the panel
 * back into the floating button.
 */
class OverlayActionListener(private val manager: FloatViewManager, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only START counts as running; any other state starts the record service.
        if (HwVideoManager.recordState == HVERecordState.START) HVERecord.stopRecord()
        else IntentUtils.startService(manager.context, ScreenRecordService::class.java, null)
        // The hint view may be absent; it is hidden before folding back.
        manager.hintView?.visibility = View.GONE
        manager.showFloatView()
    }
}
