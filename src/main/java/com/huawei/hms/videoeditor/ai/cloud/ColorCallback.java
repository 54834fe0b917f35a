/*
 * Relays cloud color-processing events from AICloudListener to a caller's HVEAIProcessCallback and
 * reports each finished run to AnalyticsReporter and CostReporter. The constructor captures the
 * caller callback, a start timestamp, the input path and a sync flag. onResult and onError both
 * turn these into a duration, a file size and a media size before reporting. Progress is forwarded
 * as received, while onStart and onStop only log.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import com.huawei.hms.videoeditor.ai.HVEAIColor;
import com.huawei.hms.videoeditor.ai.HVEAIError;
import com.huawei.hms.videoeditor.ai.HVEAIProcessCallback;

/**
 * ColorCallback
 */
public class ColorCallback implements AICloudListener {

    public final HVEAIProcessCallback callback;

    /**
     * Must come from System.currentTimeMillis, because each report subtracts it from the current
     * time in milliseconds; it is also passed unchanged to CostReporter.
     */
    public final long start;

    public final String input;

    /**
     * Passed only to getMediaSize in onResult; the error path always passes false.
     */
    public final boolean sync;

    public ColorCallback(HVEAIColor aiProcess, HVEAIProcessCallback callback, long start, String input, boolean sync) {
        this.callback = callback;
        this.start = start;
        this.input = input;
        this.sync = sync;
    }

    @Override
    public void onStart() {
        LogUtil.logVerbose("HVEAIColor", "ai color onAICloudStart");
    }

    @Override
    public void onProgress(int progress) {
        LogUtil.logVerbose("HVEAIColor", "ai color onAICloudProgress:" + progress);
        callback.onProgress(progress);
    }

    @Override
    public void onResult(String filePath) {
        LogUtil.logVerbose("HVEAIColor", "ai color onAICloudSuccess");
        // The caller is notified before the file-length and media-size reads, so it does not wait
        // on reporting.
        callback.onSuccess(filePath);
        long end = System.currentTimeMillis();
        long duration = end - start;
        long fileSize = CommonUtil.getFileLength(input);
        String[] size = CommonUtil.getMediaSize(input, sync);
        AnalyticsReporter.report(true, "AiColor_Color", 0,
                "", 1, "", duration,
                size[0] + "*" + size[1], "" + fileSize);
        CostReporter.report(true, "AiColor_Color", start);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        LogUtil.logError("HVEAIColor", "onAICloudError: " + errorCode);
        callback.onError(errorCode, errorMessage);
        long end = System.currentTimeMillis();
        long duration = end - start;
        long fileSize = CommonUtil.getFileLength(input);
        String[] size = CommonUtil.getMediaSize(input, false);
        // The remapped code goes only to the analytics report, since the caller already received
        // the raw code; codes absent from the mapping are reported unchanged.
        Integer apiCode = HVEAIError.DOT_ERROR_CODE_MAPPING.get(errorCode);
        if (apiCode != null) {
            errorCode = apiCode;
        }
        AnalyticsReporter.report(false, "AiColor_Color",
                0, "" + errorCode, 1,
                "", duration, size[0] + "*" + size[1], "" + fileSize);
        CostReporter.report(false, "AiColor_Color", start);
    }

    @Override
    public void onStop(boolean success, String message) {
        LogUtil.logInfo("HVEAIColor", message);
    }
}
