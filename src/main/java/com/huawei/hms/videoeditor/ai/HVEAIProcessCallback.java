package com.huawei.hms.videoeditor.ai;

/**
 * Callback of an AI process: its progress in percent, then either its result or an error code
 * from HVEAIError.
 */
public interface HVEAIProcessCallback<T> {
    void onProgress(int progress);

    /**
     * T is the type of the result the process hands back.
     */
    void onSuccess(T result);

    void onError(int errorCode, String errorMessage);
}
