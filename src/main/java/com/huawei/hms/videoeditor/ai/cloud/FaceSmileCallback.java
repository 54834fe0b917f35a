/*
 * Bridges cloud face-smile processing events to a caller's HVEAIProcessCallback and reports each
 * run's outcome with its duration, file size and media size. Progress and success are passed
 * straight on before any reporting. Errors go to the caller with their original code, and a
 * remapped code goes to the analytics report. onStart and onStop only log.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import com.huawei.hms.videoeditor.ai.HVEAIError;
import com.huawei.hms.videoeditor.ai.HVEAIFaceSmile;
import com.huawei.hms.videoeditor.ai.HVEAIProcessCallback;

/**
 * FaceSmileCallback
 */
public class FaceSmileCallback implements AICloudListener {

    public final HVEAIProcessCallback callback;

    /**
     * Timestamp in epoch milliseconds; both result paths subtract it from System.currentTimeMillis
     * to get the duration, so a run that took 1500 ms logs a cost of 1500.
     */
    public final long start;

    public final String input;

    public FaceSmileCallback(HVEAIFaceSmile aiProcess, HVEAIProcessCallback callback, long start, String input) {
        this.callback = callback;
        this.start = start;
        this.input = input;
    }

    @Override
    public void onStart() {
        LogUtil.logVerbose("HVEAIFaceSmile", "face smile onAICloudStart");
    }

    @Override
    public void onProgress(int progress) {
        LogUtil.logVerbose("HVEAIFaceSmile", "face smile onAICloudProgress:" + progress);
        callback.onProgress(progress);
    }

    @Override
    public void onResult(String filePath) {
        LogUtil.logVerbose("HVEAIFaceSmile", "face smile onAICloudSuccess");
        callback.onSuccess(filePath);
        long end = System.currentTimeMillis();
        long duration = end - start;
        // The output file's length is reported on success, while onError measures the input file
        // instead.
        long fileSize = CommonUtil.getFileLength(filePath);
        String[] size = CommonUtil.getMediaSize(input, false);
        AnalyticsReporter.report(true, "AiHumanSmile_HumanSmile",
                0, "", 1,
                "", duration, size[0] + "*" + size[1], "" + fileSize);
        CostReporter.report(true, "AiHumanSmile_HumanSmile", start);
        LogUtil.logInfo("HVEAIFaceSmile", "ai faceSmile cost：" + duration);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        callback.onError(errorCode, errorMessage);
        long end = System.currentTimeMillis();
        long duration = end - start;
        long fileSize = CommonUtil.getFileLength(input);
        String[] size = CommonUtil.getMediaSize(input, false);
        // A null lookup means the code has no mapping, and the raw code is reported.
        Integer apiCode = HVEAIError.DOT_ERROR_CODE_MAPPING.get(errorCode);
        if (apiCode != null) {
            errorCode = apiCode;
        }
        AnalyticsReporter.report(false, "AiHumanSmile_HumanSmile",
                0, "" + errorCode, 1,
                "", duration, size[0] + "*" + size[1], "" + fileSize);
        CostReporter.report(false, "AiHumanSmile_HumanSmile", start);
    }

    @Override
    public void onStop(boolean success, String message) {
        LogUtil.logInfo("HVEAIFaceSmile", message);
    }
}
