package app.ads;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public final class SdkInitCallback implements TTAdSdk.InitCallback {
    public final Runnable onSuccess;
    public final Runnable onFailure;

    public SdkInitCallback(Runnable onSuccess, Runnable onFailure) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void success() {
        // Success and failure each run exactly one of the two Runnables.
        onSuccess.run();
    }

    @Override
    public void fail(int code, String msg) {
        onFailure.run();
    }
}
