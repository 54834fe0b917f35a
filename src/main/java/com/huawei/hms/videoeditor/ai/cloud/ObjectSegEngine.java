/*
 * Wraps an interactive segmentation analyzer that initialize requests from its factory and that
 * InteractiveSegAnalyzerCallback stores in the analyzer field. segment runs the analysis on the
 * thread pool and hands back the result bytes. release only drops the reference, after which
 * segment reports an error again.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import android.graphics.Bitmap;

import com.huawei.hms.videoeditor.ai.HVEAIError;
import com.huawei.hms.videoeditor.ai.HVEAIInitialCallback;
import com.huawei.hms.videoeditor.ai.HVEAIProcessCallback;
import com.huawei.hms.videoeditor.ai.HVEPosition2D;
import com.huawei.hms.videoeditor.ai.sdk.interactiveseg.AIInteractiveSegAnalyzer;
import com.huawei.hms.videoeditor.ai.sdk.interactiveseg.AIInteractiveSegAnalyzerFactory;

import java.util.List;

/**
 * Holds the interactive segmentation analyzer, which InteractiveSegAnalyzerCallback sets once its model
 * is there, and segments on the pool.
 */
public class ObjectSegEngine {
    public AIInteractiveSegAnalyzer analyzer;

    public void initialize(HVEAIInitialCallback callback) {
        LogUtil.logInfo("ObjectSegEngine", "enter initialize");
        AIInteractiveSegAnalyzerFactory.getInstance()
            .getInteractiveSegAnalyzer(new InteractiveSegAnalyzerCallback(this, callback, System.currentTimeMillis()));
    }

    public void segment(Bitmap bitmap, List<HVEPosition2D> positions, HVEAIProcessCallback<byte[]> callback) {
        // Read once into a local so that a release on another thread between the check and the
        // pool task cannot null it.
        AIInteractiveSegAnalyzer analyzer = this.analyzer;
        if (analyzer == null) {
            LogUtil.logError("ObjectSegEngine", "ObjectSegEngine not initialized.");
            callback.onError(HVEAIError.AI_ERROR_UNKNOWN, "ObjectSegEngine not initialized.");
            return;
        }
        // The callback runs on a pool thread, not on the caller's.
        ThreadPoolManager.getInstance().execute(() -> callback.onSuccess(analyzer.analyseFrame(bitmap, positions)));
    }

    public void release() {
        LogUtil.logInfo("ObjectSegEngine", "enter release");
        analyzer = null;
    }
}
