/*
 * Wraps a SelectionEngine for video highlight detection. The constructor creates the engine and
 * initializes the SDK, initEngine passes the engine a callback wrapper, process forwards a video
 * with an error reporter, and releaseEngine releases the engine.
 */
package com.huawei.hms.videoeditor.ai;

import com.huawei.hms.videoeditor.ai.cloud.SdkBootstrap;
import com.huawei.hms.videoeditor.ai.cloud.LogUtil;
import com.huawei.hms.videoeditor.ai.cloud.SelectionEngine;
import com.huawei.hms.videoeditor.ai.cloud.VideoSelectionCallback;
import com.huawei.hms.videoeditor.ai.cloud.VideoSelectionErrorReporter;
import com.huawei.hms.videoeditor.ai.util.KeepOriginal;

/**
 * 提供视频精彩度检测的算法接口
 */
public class HVEAIVideoSelection {
    /**
     * Public and reassignable, so the null checks below cover callers clearing it.
     */
    public SelectionEngine engine;

    public HVEAIVideoSelection() {
        engine = new SelectionEngine();
        // Runs on every construction, using HVEAIApplication.appContext.
        SdkBootstrap.init(HVEAIApplication.appContext);
    }

    @KeepOriginal
    public void initEngine(HVEAIInitialCallback callback) {
        // Recreates an engine cleared through the public field.
        if (engine == null) {
            engine = new SelectionEngine();
        }
        engine.initEngine(new VideoSelectionCallback(this, callback));
    }

    @KeepOriginal
    public void process(String videoId, long videoDuration, HVEAIProcessCallback<Long> callback) {
        // With no engine, fails through the callback, if given, instead of processing.
        if (engine == null) {
            LogUtil.logError("HVEAIVideoSelection", "VideoSelectionEngine has not been initialized.");
            if (callback != null) {
                callback.onError(HVEAIError.AI_ERROR_UNKNOWN, "VideoSelectionEngine has not been initialized.");
            }
            return;
        }

        // Taken just before dispatch and handed to the reporter with the video id.
        long startTime = System.currentTimeMillis();
        engine.process(videoId, videoDuration, new VideoSelectionErrorReporter(this, callback, startTime, videoId));
    }

    @KeepOriginal
    public void releaseEngine() {
        // A local copy keeps the check and release on one reference.
        SelectionEngine engine = this.engine;
        if (engine != null) {
            engine.release();
        }
    }
}
