package app.ui.tasks;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.yx.kylpxm.R;
import com.yx.kylpxm.ui.activity.SplashActivity;

/**
 * Shows a loaded splash ad in the splash container; the main screen follows when the ad is
 * skipped, runs out or fails to load.
 */
public final class SplashAdListener implements TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {
    public final SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        // A failed load goes straight to the main screen, the same as skip and time-over.
        activity.delayNavigate();
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        ViewGroup container = activity.findViewById(R.id.splash_container);
        // Cleared first, so only this ad's view sits in the container.
        container.removeAllViews();
        container.addView(ad.getSplashView());
        // Registered after the view is added, so skip and time-over reach this listener.
        ad.setSplashInteractionListener(this);
    }

    /**
     * Showing needs no action; navigation waits for skip or time-over.
     */
    @Override
    public void onAdShow(View view, int type) {
    }

    @Override
    public void onAdSkip() {
        activity.delayNavigate();
    }

    @Override
    public void onAdTimeOver() {
        activity.delayNavigate();
    }
}
