package com.huawei.hms.videoeditor.ai;

/**
 * Callback of an engine's initialisation: its progress in percent (a model download), then
 * success or an error code from HVEAIError.
 */
public interface HVEAIInitialCallback {
    /**
     * A percentage that reaches 100 when the model download ends.
     */
    void onProgress(int progress);

    void onSuccess();

    void onError(int errorCode, String errorMessage);
}
