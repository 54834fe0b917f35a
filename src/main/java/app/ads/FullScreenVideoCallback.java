package app.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.Map;

import logging.LogConfig;

/**
 * Loads and immediately shows a full-screen video on the given Activity; errors and most events
 * are only read against the log level and then dropped.
 */
public final class FullScreenVideoCallback implements TTAdNative.FullScreenVideoAdListener {
    public final Activity activity;

    public FullScreenVideoCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        int logLevel = LogConfig.level;
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // A null ad takes the else branch, so nothing is shown and the caller is not told.
        if (ad != null) {
            ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    int logLevel = LogConfig.level;
                    Activity activity = FullScreenVideoCallback.this.activity;
                    Map<String, Object> map = new LinkedHashMap<>();
                    map.put("type", "插屏");
                    MobclickAgent.onEventObject(activity, "E_AD", map);
                    MobclickAgent.onEvent(activity, "E_AD");
                }

                @Override
                public void onAdVideoBarClick() {
                    int logLevel = LogConfig.level;
                }

                @Override
                public void onAdClose() {
                    int logLevel = LogConfig.level;
                }

                @Override
                public void onVideoComplete() {
                    int logLevel = LogConfig.level;
                }

                @Override
                public void onSkippedVideo() {
                    int logLevel = LogConfig.level;
                }
            });
            // The listener is set before the ad is shown so that the onAdShow analytics event is
            // not missed.
            ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        } else {
            int logLevel = LogConfig.level;
        }
    }

    @Override
    public void onFullScreenVideoCached() {
        int logLevel = LogConfig.level;
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        int logLevel = LogConfig.level;
    }
}
