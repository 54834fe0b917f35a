package app.lanvatia

import app.ads.HwVideoManager
import app.floatview.FloatViewManager
import com.huawei.hms.videoeditor.screenrecord.enums.HVERecordState
import com.yx.kylpxm.R

/**
 * Keeps the recorder's state for the record button, which then stops instead of starting, and
 * shows the floating window while recording when its switch is on.
 */
class RecordStateListener(private val fragment: ScreenRecordSettingsFragment) : (HVERecordState) -> Unit {
    override fun invoke(state: HVERecordState) {
        // Stored where OverlayActionListener reads it to choose between stopping and starting.
        HwVideoManager.recordState = state
        // Only START counts as recording; every other state restores the start label.
        val recording = state == HVERecordState.START
        fragment.binding.recordButton.text = if (recording) "停止录制" else fragment.getString(R.string.start_record)
        if (recording && FloatViewManager.isShowing) FloatViewManager.get(fragment.hostContext).showFloatView()
    }
}
