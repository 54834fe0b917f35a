/*
 * Bridges the SDK's reward video flow to a RewardAdListener. When an ad loads, interaction
 * listeners are attached for the first play and for a play-again round. The ad is shown only when
 * the SDK reports it cached, by casting the stored Context to an Activity. Each round forwards
 * close, error and verified-reward events to the listener, skipping them when the listener is
 * null, while other events are only logged. An analytics impression event is recorded only for the
 * first round.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RewardVideoCallback implements TTAdNative.RewardVideoAdListener {
    public final AdListeners.RewardAdListener listener;
    /**
     * Used both for analytics and as the Activity that shows the ad, so it must be an Activity
     * instance or onRewardVideoCached throws a ClassCastException.
     */
    public final Context context;

    public RewardVideoCallback(AdListeners.RewardAdListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onError(int code, String msg) {
        Log.e("CsjAdManager", "Callback --> onError: " + code + ", " + msg);
        // The listener may be null, in which case errors are only logged.
        AdListeners.RewardAdListener listener = this.listener;
        if (listener != null) {
            listener.onVideoError();
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        Log.e("CsjAdManager", "Callback --> onRewardVideoAdLoad");
        // Listeners are attached here on load, while display happens separately in
        // onRewardVideoCached.
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.d("CsjAdManager", "Callback --> rewardVideoAd show");
                Map<String, Object> map = new LinkedHashMap<>();
                // Uses the same two-event impression logging as the full-screen path, tagged with
                // this ad kind instead.
                map.put("type", "激励");
                MobclickAgent.onEventObject(context, "E_AD", map);
                MobclickAgent.onEvent(context, "E_AD");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d("CsjAdManager", "Callback --> rewardVideoAd bar click");
            }

            @Override
            public void onAdClose() {
                Log.d("CsjAdManager", "Callback --> rewardVideoAd close");
                // Close is forwarded whether or not a reward was granted, so the listener may get
                // onAdClose without onRewarded.
                AdListeners.RewardAdListener listener = RewardVideoCallback.this.listener;
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                Log.d("CsjAdManager", "Callback --> rewardVideoAd complete");
            }

            @Override
            public void onVideoError() {
                Log.e("CsjAdManager", "Callback --> rewardVideoAd error");
                AdListeners.RewardAdListener listener = RewardVideoCallback.this.listener;
                if (listener != null) {
                    listener.onVideoError();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                Log.e("CsjAdManager", "Callback --> " +
                        "verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName + " errorCode:" + code + " errorMsg:" + msg);
                AdListeners.RewardAdListener listener = RewardVideoCallback.this.listener;
                // Only a verified reward reaches onRewarded, and the amount, name and error
                // details are logged but not passed on. For example, a call with verify false and
                // code 0 is logged and grants nothing.
                if (rewardVerify && listener != null) {
                    listener.onRewarded();
                }
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extra) {
            }

            @Override
            public void onSkippedVideo() {
                Log.e("CsjAdManager", "Callback --> rewardVideoAd has onSkippedVideo");
            }
        });
        // The play-again round repeats the first round's forwarding of close, error and verified
        // reward, so one ad can trigger onRewarded twice. It records no analytics event on show.
        ad.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClose() {
                Log.d("CsjAdManager", "Callback --> rewardPlayAgain close");
                AdListeners.RewardAdListener listener = RewardVideoCallback.this.listener;
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onAdShow() {
                Log.d("CsjAdManager", "Callback --> rewardPlayAgain show");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d("CsjAdManager", "Callback --> rewardPlayAgain bar click");
            }

            @Override
            public void onVideoError() {
                Log.e("CsjAdManager", "Callback --> rewardPlayAgain error");
                AdListeners.RewardAdListener listener = RewardVideoCallback.this.listener;
                if (listener != null) {
                    listener.onVideoError();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                Log.e("CsjAdManager", "Callback --> " +
                        "rewardPlayAgain verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName + " errorCode:" + code + " errorMsg:" + msg);
                AdListeners.RewardAdListener listener = RewardVideoCallback.this.listener;
                if (rewardVerify && listener != null) {
                    listener.onRewarded();
                }
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extra) {
            }

            @Override
            public void onSkippedVideo() {
                Log.e("CsjAdManager", "Callback --> rewardPlayAgain has onSkippedVideo");
            }

            @Override
            public void onVideoComplete() {
                Log.d("CsjAdManager", "Callback --> rewardPlayAgain complete");
            }
        });
    }

    @Override
    public void onRewardVideoCached() {
        Log.e("CsjAdManager", "Callback --> onRewardVideoCached");
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ad) {
        Log.e("CsjAdManager", "Callback --> onRewardVideoCached");
        // Display happens only here, since the no-argument overload above just logs.
        ad.showRewardVideoAd((Activity) context);
    }
}
