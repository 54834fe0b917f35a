/*
 * Loads a rewarded video ad through TTAdSdk only when AdListeners.enabled is set.
 * RewardVideoCallback receives the result and reports to a RecordSavedAdListener, which shows the
 * save toast when the ad closes.
 */
package presenter

import android.content.ContextWrapper

import app.ads.AdListeners
import app.ads.RewardVideoCallback

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk

class LoadRewardAdAction(val context: ContextWrapper) :()->Unit{
    override fun invoke() {
        val rewardAdListener = RecordSavedAdListener(context)
        // When ads are off, nothing is loaded; SaveNoticeAction shows the toast itself in that
        // case.
        if (AdListeners.enabled) {
            TTAdSdk.getAdManager().createAdNative(context)
                .loadRewardVideoAd(
                    AdSlot.Builder()
                        .setCodeId("YOUR_REWARD_CODE_ID")
                        .setExpressViewAcceptedSize(500f, 500f)
                        .setUserID("tag123")
                        .setMediaExtra("media_extra")
                        .setOrientation(1)
                        .build(),
                    RewardVideoCallback(rewardAdListener,context)
                )
        }
    }
}
