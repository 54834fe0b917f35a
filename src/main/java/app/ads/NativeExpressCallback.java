/*
 * Adapts the SDK's native express load callbacks to the app's NativeAdListener. The loaded list is
 * forwarded unchanged, and any error code and message collapse into a plain onError.
 */
package app.ads;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public final class NativeExpressCallback implements TTAdNative.NativeExpressAdListener {
    public final AdListeners.NativeAdListener listener;

    public NativeExpressCallback(AdListeners.NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int code, String msg) {
        listener.onError();
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        ads.size();
        listener.onLoad(ads);
    }
}
