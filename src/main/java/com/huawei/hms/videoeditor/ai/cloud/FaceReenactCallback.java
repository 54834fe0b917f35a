/*
 * Relays cloud face-reenact events to a caller's HVEAIProcessCallback and, once a run ends,
 * reports its outcome to AnalyticsReporter and CostReporter. The start time and input path
 * captured at construction feed both reporting paths. On success the reported file size is taken
 * from the output file while the media size still comes from the input; on error both come from
 * the input.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import com.huawei.hms.videoeditor.ai.HVEAIError;
import com.huawei.hms.videoeditor.ai.HVEAIFaceReenact;
import com.huawei.hms.videoeditor.ai.HVEAIProcessCallback;

/**
 * FaceReenactCallback
 *
 */
public class FaceReenactCallback implements AICloudListener {

    public final HVEAIProcessCallback callback;

    /**
     * Expected to be a System.currentTimeMillis value, since the duration and the logged cost are
     * computed as the current time minus it.
     */
    public final long start;

    public final String input;

    public FaceReenactCallback(HVEAIFaceReenact aiProcess, HVEAIProcessCallback callback, long start, String input) {
        this.callback = callback;
        this.start = start;
        this.input = input;
    }

    @Override
    public void onStart() {
        LogUtil.logVerbose("HVEAIFaceReenact", "face reenact onAICloudStart");
    }

    @Override
    public void onProgress(int progress) {
        LogUtil.logVerbose("HVEAIFaceReenact", "face reenact onAICloudProgress:" + progress);
        callback.onProgress(progress);
    }

    @Override
    public void onResult(String filePath) {
        LogUtil.logVerbose("HVEAIFaceReenact", "face reenact onAICloudSuccess");
        callback.onSuccess(filePath);
        long end = System.currentTimeMillis();
        long duration = end - start;
        // Unlike onError, the length is read from the result path, so the report describes the
        // produced file.
        long fileSize = CommonUtil.getFileLength(filePath);
        String[] size = CommonUtil.getMediaSize(input, false);
        AnalyticsReporter.report(true,
                "AiHumanReenact_HumanReenact", 0, "", 1,
                "", duration, size[0] + "*" + size[1], "" + fileSize);
        CostReporter.report(true, "AiHumanReenact_HumanReenact", start);
        LogUtil.logInfo("HVEAIFaceReenact", "ai humanReenact cost：" + duration + "ms");
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        callback.onError(errorCode, errorMessage);
        long end = System.currentTimeMillis();
        long duration = end - start;
        long fileSize = CommonUtil.getFileLength(input);
        String[] size = CommonUtil.getMediaSize(input, false);
        // Only the analytics report gets the mapped code; the caller above was given the raw code,
        // and unmapped codes are reported as they came.
        Integer apiCode = HVEAIError.DOT_ERROR_CODE_MAPPING.get(errorCode);
        if (apiCode != null) {
            errorCode = apiCode;
        }
        AnalyticsReporter.report(false, "AiHumanReenact_HumanReenact", 0,
                "" + errorCode, 1, "", duration, size[0] + "*" + size[1]
                , "" + fileSize);
        CostReporter.report(false, "AiHumanReenact_HumanReenact", start);
    }

    @Override
    public void onStop(boolean success, String message) {
        LogUtil.logInfo("HVEAIFaceReenact", message);
    }
}
