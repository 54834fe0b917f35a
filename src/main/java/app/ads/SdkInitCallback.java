package app.ads;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import logging.LogConfig;

public final class SdkInitCallback implements TTAdSdk.InitCallback {
    public final Runnable onSuccess;
    public final Runnable onFailure;

    public SdkInitCallback(Runnable onSuccess, Runnable onFailure) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void success() {
        // The log level is read but not used; success and failure each run exactly one of the two
        // Runnables.
        int logLevel = LogConfig.level;
        onSuccess.run();
    }

    @Override
    public void fail(int code, String msg) {
        int logLevel = LogConfig.level;
        onFailure.run();
    }
}
