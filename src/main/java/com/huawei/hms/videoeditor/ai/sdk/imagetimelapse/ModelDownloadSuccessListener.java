/*
 * Handles a finished model download by creating an analyzer from the factory's application and the
 * setting captured when the download began.
 */
package com.huawei.hms.videoeditor.ai.sdk.imagetimelapse;

import com.huawei.hms.videoeditor.ai.common.utils.SmartLog;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.AIImageTimeLapseAnalyzerFactory.AIImageTimeLapseCallback;

import tasks.OnSuccessListener;

class ModelDownloadSuccessListener implements OnSuccessListener<Void> {
    public final AIImageTimeLapseCallback callback;

    public final AIImageTimeLapseAnalyzerFactory factory;

    public final AIImageTimeLapseAnalyzerSetting setting;

    public ModelDownloadSuccessListener(AIImageTimeLapseAnalyzerFactory factory, AIImageTimeLapseCallback callback, AIImageTimeLapseAnalyzerSetting setting) {
        this.factory = factory;
        this.callback = callback;
        this.setting = setting;
    }

    @Override
    public void onSuccess(Void aVoid) {
        SmartLog.i("AIImageTimeLapseAnalyzerFactory", "download model success");
        if (callback != null) {
            AIImageTimeLapseAnalyzer analyzer = AIImageTimeLapseAnalyzer.create(AIImageTimeLapseAnalyzerFactory.getApplication(this.factory), this.setting);
            // The analyzer is delivered before onDownloadSuccess, so a caller already holds it
            // when the success notice arrives.
            callback.createImageTimeLapseAnalyzer(analyzer);
            callback.onDownloadSuccess();
            return;
        }
        // With no callback, no analyzer is created because there is nowhere to deliver it; only an
        // error is logged.
        SmartLog.e("AIImageTimeLapseAnalyzerFactory", "callback is null");
    }
}
