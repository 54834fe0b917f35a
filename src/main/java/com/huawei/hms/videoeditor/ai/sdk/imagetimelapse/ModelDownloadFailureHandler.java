/*
 * Reports a failed local model existence check to the caller as error code 0 with the exception's
 * message, using the fallback handler's callback and doing nothing when it is null.
 */
package com.huawei.hms.videoeditor.ai.sdk.imagetimelapse;

import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.AIImageTimeLapseAnalyzerFactory.AIImageTimeLapseCallback;

import tasks.OnFailureListener;

class ModelDownloadFailureHandler implements OnFailureListener {
    public final ModelFallbackFailureHandler fallbackHandler;

    public ModelDownloadFailureHandler(ModelFallbackFailureHandler fallbackHandler) {
        this.fallbackHandler = fallbackHandler;
    }

    @Override
    public void onFailure(Exception exception) {
        AIImageTimeLapseCallback callback = this.fallbackHandler.callback;
        if (callback != null) {
            callback.onError(0, exception.getMessage());
        }
    }
}
