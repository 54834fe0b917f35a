/*
 * Bridges the analyzer factory's asynchronous events to the engine and the caller. A created
 * analyzer is stored in engine.analyzer and its setup time is added to the engine's analysis cost;
 * download progress, success and errors go on to the caller's HVEAIInitialCallback when one is
 * given. Download completion and failure are also sent to analytics.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import com.huawei.hms.videoeditor.ai.HVEAIInitialCallback;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.AIImageTimeLapseAnalyzer;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.AIImageTimeLapseAnalyzerFactory;

public class ImageTimeLapseCallback implements AIImageTimeLapseAnalyzerFactory.AIImageTimeLapseCallback {

    public final HVEAIInitialCallback callback;

    public final ImageTimeLapseEngine engine;

    public final long startTime;

    /**
     * Set at construction, so the reported download cost runs from callback creation to the
     * progress event of exactly 100.
     */
    public long downloadStartTime;

    public ImageTimeLapseCallback(ImageTimeLapseEngine engine, HVEAIInitialCallback callback, long startTime) {
        this.engine = engine;
        this.callback = callback;
        this.startTime = startTime;
        this.downloadStartTime = System.currentTimeMillis();
    }

    @Override
    public void createImageTimeLapseAnalyzer(AIImageTimeLapseAnalyzer analyzer) {
        // A created analyzer is kept even when no caller callback was given.
        if (analyzer == null) {
            this.engine.analyzer = null;
            if (this.callback != null) {
                // Creation failure is reported with code -1; download errors keep the factory's
                // own code.
                this.callback.onError(-1, "create ImageTimeLapse engine failed");
            }
        } else {
            this.engine.analyzer = analyzer;
            long costTime = System.currentTimeMillis() - startTime;
            LogUtil.logInfo("ImageTimeLapseEngine", "initialize cost:" + costTime);
            // Setup time is added to the analysis cost that is later reported and then reset when
            // the encoding ends.
            this.engine.analyseCostMs += costTime;
        }

    }

    @Override
    public void onDownloadProgress(int progress) {
        if (this.callback != null) {
            this.callback.onProgress(progress);
        }
        // Only the value 100 triggers the report, so a download reaching 100 once is reported
        // once.
        if (progress == 100) {
            long costTime = System.currentTimeMillis() - downloadStartTime;
            AnalyticsReporter.report(true, "AiTimeLapse_modelDownload", 0.0d, "", 1.0d, "", costTime, "", "");
        }
    }

    @Override
    public void onDownloadSuccess() {
        LogUtil.logInfo("ImageTimeLapseEngine", "ImageTimeLapse apk download success.");
        if (this.callback != null) {
            this.callback.onSuccess();
        }
    }

    @Override
    public void onError(int code, String message) {
        if (this.callback != null) {
            this.callback.onError(code, message);
        }
        // Failures go to analytics with a cost of 0 and the error code as text.
        AnalyticsReporter.report(false, "AiTimeLapse_modelDownload", 0.0d, String.valueOf(code), 1.0d, "", 0.0d, "", "");
    }
}
