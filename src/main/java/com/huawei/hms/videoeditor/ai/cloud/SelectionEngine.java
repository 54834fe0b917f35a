/*
 * Prepares the video selection model through AILocalModelManager and creates the analyzer once it
 * is ready. process then picks a start time in a video on the thread pool and reports it, or an
 * error, to the listener.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import com.huawei.hms.videoeditor.ai.HVEAIError;
import com.huawei.hms.videoeditor.ai.HVEAIInitialCallback;
import com.huawei.hms.videoeditor.ai.download.AILocalModelManager;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.AIDownloadModel;
import com.huawei.hms.videoeditor.ai.sdk.videoselection.AIVideoSelectionAnalyzer;

/**
 * Holds the video selection analyzer, set once its model is there, and selects on the pool.
 */
public class SelectionEngine {
    public AIVideoSelectionAnalyzer analyzer;

    public void initEngine(HVEAIInitialCallback callback) {
        LogUtil.logInfo("SelectionEngine", "enter initEngine");
        AILocalModelManager.getInstance().prepareModel(new AIDownloadModel.Factory("videoselection-kit").create(),
            (done, total) -> callback.onProgress((int) (done * 100 / Math.max(total, done))), ready -> {
                // Runs on the tasks' callback executor, either after the download succeeded or
                // when the model is already installed.
                analyzer = new AIVideoSelectionAnalyzer();
                callback.onSuccess();
            }, failure -> callback.onError(0, failure.getMessage()));
    }

    public void process(String videoPath, long duration, VideoSelectionListener listener) {
        // Local copy so that a concurrent release cannot null it inside the pool task.
        AIVideoSelectionAnalyzer analyzer = this.analyzer;
        if (analyzer == null) {
            LogUtil.logError("SelectionEngine", "VideoSelectionEngine has not been initialized.");
            listener.reportError(HVEAIError.AI_ERROR_UNKNOWN, "VideoSelectionEngine has not been initialized.");
            return;
        }
        ThreadPoolManager.getInstance().execute(() -> {
            long startTime = analyzer.select(videoPath, duration);
            // A negative result is taken as an unreadable video.
            if (startTime < 0) {
                listener.reportError(HVEAIError.AI_ERROR_ILLEGAL_ARGUMENT, "video can't be read.");
            } else {
                listener.reportResult(startTime);
            }
        });
    }

    public void release() {
        LogUtil.logInfo("SelectionEngine", "enter release");
        analyzer = null;
    }
}
