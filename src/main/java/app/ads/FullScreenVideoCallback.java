/*
 * Acts as the full-screen video load listener. Once an ad arrives, it attaches an interaction
 * listener that records an analytics event on show, then displays the ad on the stored Activity.
 * Cache notifications do nothing.
 */
package app.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads and immediately shows a full-screen video on the given Activity; errors and most events
 * are dropped.
 */
public final class FullScreenVideoCallback implements TTAdNative.FullScreenVideoAdListener {
    public final Activity activity;

    public FullScreenVideoCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // A null ad shows nothing, and the caller is not told.
        if (ad != null) {
            // The listener is attached before the show call, so it is registered when display
            // starts.
            ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    // Logs the impression twice under the same event id: once with a type
                    // attribute that tags this ad kind, and once as a bare count.
                    Map<String, Object> map = new LinkedHashMap<>();
                    map.put("type", "插屏");
                    MobclickAgent.onEventObject(activity, "E_AD", map);
                    MobclickAgent.onEvent(activity, "E_AD");
                }

                @Override
                public void onAdVideoBarClick() {
                }

                @Override
                public void onAdClose() {
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onSkippedVideo() {
                }
            });
            // The scene constant and a null scene name go to the SDK unchanged, and the same
            // Activity used for analytics hosts the ad.
            ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
    }
}
