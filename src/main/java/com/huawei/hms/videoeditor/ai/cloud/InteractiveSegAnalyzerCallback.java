/*
 * Receives the interactive-segmentation factory's events for ObjectSegEngine. A created analyzer
 * is stored in the engine and its setup time logged; download progress, success and errors are
 * forwarded to the caller's HVEAIInitialCallback when it is present. Download completion and
 * failure also go to analytics.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import com.huawei.hms.videoeditor.ai.HVEAIInitialCallback;
import com.huawei.hms.videoeditor.ai.sdk.interactiveseg.AIInteractiveSegAnalyzer;
import com.huawei.hms.videoeditor.ai.sdk.interactiveseg.AIInteractiveSegAnalyzerFactory;

public class InteractiveSegAnalyzerCallback implements AIInteractiveSegAnalyzerFactory.AIInteractiveSegCallback {
    public final HVEAIInitialCallback callback;

    public final ObjectSegEngine engine;

    /**
     * Used only to log how long creation took.
     */
    public final long startTime;

    public long downloadStartTime;

    public InteractiveSegAnalyzerCallback(ObjectSegEngine engine, HVEAIInitialCallback callback,long startTime) {
        this.engine = engine;
        this.callback = callback;
        this.startTime = startTime;
        this.downloadStartTime = System.currentTimeMillis();
    }

    @Override
    public void createInteractiveSegAnalyzer(AIInteractiveSegAnalyzer analyzer) {

        // Unlike the time-lapse callback, a missing caller callback also leaves engine.analyzer
        // null, so the created analyzer is dropped.
        if (analyzer == null || this.callback == null) {
            this.engine.analyzer = null;
            if (this.callback != null) {
                // Creation failure is reported as 20101.
                this.callback.onError(20101, "create engine failed");
            }
        } else {
            this.engine.analyzer = analyzer;
            LogUtil.logInfo("ObjectSegEngine", "initialize cost:"
                    + (System.currentTimeMillis() - startTime));
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        if (this.callback != null) {
            this.callback.onProgress(progress);
        }
        // Only the value 100 reports success, with the time since this callback was constructed.
        if (progress == 100) {
            long costTime = System.currentTimeMillis() - downloadStartTime;
            AnalyticsReporter.report(true, "AiInteractiveSeg_modelDownload", 0.0d, "", 1.0d, "", costTime, "", "");
        }
    }

    @Override
    public void onDownloadSuccess() {
        if (this.callback != null) {
            this.callback.onSuccess();
        }
    }

    @Override
    public void onError(int code, String message) {
        if (this.callback != null) {
            this.callback.onError(code, message);
        }
        // Failures go to analytics with cost 0 and the code as text.
        AnalyticsReporter.report(false, "AiInteractiveSeg_modelDownload", 0.0d, String.valueOf(code), 1.0d, "", 0.0d, "", "");
    }
}
