package app.lanvatia

import android.text.TextUtils
import app.ads.HwVideoManager
import app.ads.TimeLapseCallback
import com.huawei.hms.videoeditor.ai.HVEAITimeLapse
import com.huawei.hms.videoeditor.ai.HVEAITimeLapseOptions

/**
 * Launches the HMS Video Editor time-lapse detection on [filePath].
 */
class TimeLapseDetector(
    private val filePath: String
) : () -> Unit {
    override fun invoke() {
        // The options builder is passed to the callback unbuilt.
        val options = HVEAITimeLapseOptions.Builder()
        val processor = HwVideoManager.instance.timeLapseProcessor
        // Detection runs only when a time-lapse instance exists, the path is non-empty and a time-lapse
        // processor is present; otherwise the call does nothing.
        if (
            HwVideoManager.instance.timeLapseEffect != null
            && !TextUtils.isEmpty(filePath)
            && processor != null
        ) {
            // Fetched again because the first null check does not carry over to this call.
            val timeLapse: HVEAITimeLapse? = HwVideoManager.instance.timeLapseEffect
            timeLapse?.detectTimeLapse(filePath, TimeLapseCallback(options, filePath))
        }
    }
}
