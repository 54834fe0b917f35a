// Stand-in for the Pangle/CSJ ads SDK (com.bytedance.sdk.openadsdk, not served): a blank splash ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

/**
 * Its view is blank. Once on screen it reports onAdShow, then onAdTimeOver after SHOW_MILLIS, or
 * onAdSkip first when the view is tapped (the skip button), whichever comes first.
 */
public final class TTSplashAd {
    public static final long SHOW_MILLIS = 3000;
    private final View view;
    private AdInteractionListener listener;
    private boolean over;

    public interface AdInteractionListener {
        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        view = new View(context);
        view.setOnClickListener(v -> end(true));
        TTAdNative.whenShown(view, () -> {
            if (listener != null) {
                listener.onAdShow(view, 0);
            }
            view.postDelayed(() -> end(false), SHOW_MILLIS);
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    private void end(boolean skipped) {
        if (over || listener == null) {
            return;
        }
        over = true;
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }
}
