/*
 * Reward ad listener that reacts only to the ad closing, by showing the recording-saved toast; the
 * other events do nothing.
 */
package presenter

import android.content.ContextWrapper

import app.ads.AdListeners
import app.util.ToastUtils

class RecordSavedAdListener(val context: ContextWrapper) :AdListeners.RewardAdListener {
    override fun onAdClose() {
        ToastUtils.showToast(context, "录屏已保存至相册")
    }

    override fun onRewarded() {
    }

    override fun onVideoError() {
    }
}
