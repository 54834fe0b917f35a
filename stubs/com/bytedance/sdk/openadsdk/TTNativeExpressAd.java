// Stand-in for the Pangle/CSJ ads SDK (com.bytedance.sdk.openadsdk, not served): a blank native express ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/** render() hands out a blank view of the size asked for (dp); dislike() plays the user's dislike. */
public final class TTNativeExpressAd {
    private final View view;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    public interface ExpressAdInteractionListener {
        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    TTNativeExpressAd(Context context, float width, float height) {
        this.view = new View(context);
        this.width = width;
        this.height = height;
        TTAdNative.whenShown(view, () -> {
            if (listener != null) {
                listener.onAdShow(view, 0);
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        TTAdNative.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, width, height);
            }
        });
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    /** What the user's tap on the ad's dislike button and its first reason does. */
    public void dislike() {
        if (dislikeCallback != null) {
            dislikeCallback.onShow();
            dislikeCallback.onSelected(0, "", false);
        }
    }
}
