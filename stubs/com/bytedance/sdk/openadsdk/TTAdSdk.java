// Stand-in for the Pangle/CSJ ads SDK (com.bytedance.sdk.openadsdk, not served): its entry point.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /** There is no ad server to reach, so initialising always succeeds, on the main thread. */
    public static void init(Context context, InitCallback callback) {
        TTAdNative.post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
