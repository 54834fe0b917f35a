/*
 * A splash-screen step run as a Runnable: kind 0 either requests a splash ad or, when ads are
 * turned off, moves on at once, and any other kind only calls delayNavigate. Once an ad has been
 * requested, this task does not navigate, so what follows on that path is left to the
 * SplashAdListener it passes in.
 */
package app.ui.tasks;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.umeng.analytics.MobclickAgent;
import com.yx.kylpxm.ui.activity.SplashActivity;

import core.AdConfig;
import util.DensityUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SplashAdTask implements Runnable {
    public final SplashActivity activity;
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                SplashAdListener listener = new SplashAdListener(activity);
                // 1 once a splash ad has been requested, 0 when ads are off
                int showSplash;
                if (!AdConfig.adsEnabled) {
                    showSplash = 0;
                } else {
                    // The accepted ad size is the full display width and height, each converted
                    // from pixels to dp.
                    TTAdSdk.getAdManager().createAdNative(activity)
                            .loadSplashAd(new AdSlot.Builder().setCodeId("YOUR_SPLASH_CODE_ID")
                            .setExpressViewAcceptedSize(DensityUtils.px2dp(activity,
                            activity.getResources().getDisplayMetrics().widthPixels),
                            DensityUtils.px2dp(activity, activity.getResources().getDisplayMetrics().heightPixels))
                            .setAdLoadType(TTAdLoadType.PRELOAD).build(), listener, 3500);
                    // Analytics record the request twice under the same event id, once with a type
                    // attribute and once without.
                    Map<String, Object> map = new LinkedHashMap<>();
                    map.put("type", "\u5f00\u5c4f");
                    MobclickAgent.onEventObject(activity, "E_AD", map);
                    MobclickAgent.onEvent(activity, "E_AD");
                    showSplash = 1;
                }
                // Only the ads-off case navigates here; after a request showSplash is 1 and the
                // method just returns.
                if (showSplash == 0) {
                    activity.delayNavigate();
                }
                return;
            }
            default: {
                activity.delayNavigate();
                return;
            }
        }
    }

    public SplashAdTask(SplashActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
