package com.huawei.hms.videoeditor.ai.cloud;

import com.huawei.hms.videoeditor.ai.HVEAIError;
import com.huawei.hms.videoeditor.ai.HVEAIProcessCallback;
import com.huawei.hms.videoeditor.ai.HVEAIVideoSelection;

import java.util.Map;

/**
 * Reports a video selection's chosen start time, or its failure, to the caller; a failure is then
 * recorded with cost, file size and frame size to analytics for the same video.
 */
public class VideoSelectionErrorReporter implements VideoSelectionListener {
    public final HVEAIProcessCallback callback;

    public final long startTime;

    public final String videoPath;

    public VideoSelectionErrorReporter(HVEAIVideoSelection hveaiVideoSelection, HVEAIProcessCallback callback,
        long startTime, String videoPath) {
        this.callback = callback;
        this.startTime = startTime;
        this.videoPath = videoPath;
    }

    @Override
    public void reportResult(long start) {
        if (callback != null) {
            callback.onSuccess(start);
        }
        CostReporter.report(true, "AiVideoSelection_AiVideoSelection", startTime);
    }

    @Override
    public void reportError(int errorCode, String msg) {
        // The caller is told first, so a slow size lookup or analytics call never delays the error
        // callback.
        if (callback != null) {
            callback.onError(errorCode, msg);
        }
        long costTime = System.currentTimeMillis() - startTime;
        long videoLength = CommonUtil.getFileLength(videoPath);
        String[] videoXY = CommonUtil.getMediaSize(videoPath, false);
        // report the mapped error code when a mapping exists, else the original one
        Map errorCodeMapping = HVEAIError.DOT_ERROR_CODE_MAPPING;
        Object mappedCode = errorCodeMapping.get(errorCode);
        // The code is unboxed as Integer, so the mapping must hold Integer values; e.g. if 20120
        // maps to 7, "7" is sent.
        String dotErrorCode = "" + (mappedCode != null ? ((Integer) mappedCode).intValue() : errorCode);
        // Reported as e.g. "1920*1080" for size; this assumes getMediaSize returns at least two
        // entries.
        AnalyticsReporter.report(false, "AiVideoSelection_AiVideoSelection", 0.0d, dotErrorCode, 1.0d, "",
            costTime, videoXY[0] + "*" + videoXY[1], "" + videoLength);
        CostReporter.report(false, "AiVideoSelection_AiVideoSelection", startTime);
    }
}
