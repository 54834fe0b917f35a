/*
 * Handles the result of checking for a model already on the device after a failed download. If the
 * model is present, it builds the analyzer and reports success as a completed download would;
 * otherwise it reports error code 0.
 */
package com.huawei.hms.videoeditor.ai.sdk.imagetimelapse;

import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.AIImageTimeLapseAnalyzerFactory.AIImageTimeLapseCallback;

import tasks.OnSuccessListener;

class ModelExistenceCheckListener implements OnSuccessListener<Boolean> {
    public final ModelFallbackFailureHandler fallbackHandler;

    public ModelExistenceCheckListener(ModelFallbackFailureHandler fallbackHandler) {
        this.fallbackHandler = fallbackHandler;
    }

    @Override
    public void onSuccess(Boolean isExist) {
        // The Boolean is unboxed here, so a null result would throw NullPointerException.
        if (isExist.booleanValue()) {
            if (this.fallbackHandler.callback != null) {
                AIImageTimeLapseAnalyzer analyzer = AIImageTimeLapseAnalyzer.create(AIImageTimeLapseAnalyzerFactory.getApplication(this.fallbackHandler.factory), this.fallbackHandler.setting);
                this.fallbackHandler.callback.createImageTimeLapseAnalyzer(analyzer);
                this.fallbackHandler.callback.onDownloadSuccess();
            }
            return;
        }
        AIImageTimeLapseCallback callback = this.fallbackHandler.callback;
        if (callback != null) {
            callback.onError(0, "Model not exist");
        }
    }
}
