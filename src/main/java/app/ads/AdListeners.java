/*
 * Groups the two callback interfaces that ad loaders report through, plus a static, mutable
 * enabled flag that starts as true.
 */
package app.ads;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public final class AdListeners {
    public static boolean enabled = true;

    public interface NativeAdListener {
        void onLoad(List<TTNativeExpressAd> ads);

        void onError();
    }

    public interface RewardAdListener {
        void onRewarded();

        void onAdClose();

        void onVideoError();
    }
}
