/*
 * Relays time-lapse processing events from TimeLapseListener to a caller's HVEAIProcessCallback,
 * tolerating a null callback, and reports each finished run to AnalyticsReporter and CostReporter.
 * On success it reports per-frame timings derived from the frame count. On error it parses the
 * string code and reports the mapped code with the input's size data.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import com.huawei.hms.videoeditor.ai.HVEAIError;
import com.huawei.hms.videoeditor.ai.HVEAIProcessCallback;
import com.huawei.hms.videoeditor.ai.HVEAITimeLapse;

/**
 * TimeLapseCallback
 *
 */
public class TimeLapseCallback implements TimeLapseListener {

    public final HVEAIProcessCallback callback ;

    /**
     * Epoch milliseconds from System.currentTimeMillis; wall-clock durations are measured from it.
     */
    public final long start;

    public final String input;

    public TimeLapseCallback(HVEAITimeLapse timeLapse, HVEAIProcessCallback callback, long start, String input) {
        this.callback = callback;
        this.start = start;
        this.input = input;
    }

    @Override
    public void onProgress(int progress) {
        LogUtil.logVerbose("HVEAITimeLapse", "ImageTimeLapseDetect progress:" + progress);
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    @Override
    public void onSuccess(String filePath, int frameSum, long totalTime) {
        LogUtil.logVerbose("HVEAITimeLapse", "ImageTimeLapseDetect onSuccess:");
        if (callback != null) {
            callback.onSuccess(filePath);
        }
        // A zero frame count is treated as one, so the per-frame divisions below have a non-zero
        // divisor.
        if (frameSum == 0) {
            frameSum = 1;
        }
        long end = System.currentTimeMillis();
        float timeCost = AngleMath.divide(totalTime, frameSum, 1);
        // Spreads the whole wall time since start over the frames, while timeCost spreads the
        // listener's reported totalTime.
        float eachTime = AngleMath.divide(end - start, frameSum, 1);
        // The float passes through its decimal string before becoming a double, so 0.1f is
        // reported as 0.1 rather than 0.10000000149011612.
        AnalyticsReporter.report(true, "AiTimeLapse_AiTimeLapse", Double.parseDouble(String.valueOf(timeCost)),
                "", frameSum, "", Double.parseDouble(String.valueOf(eachTime)), "", "");
        CostReporter.report(true, "AiTimeLapse_AiTimeLapse", start);
    }

    @Override
    public void onError(String code, String message) {
        LogUtil.logError("HVEAITimeLapse", "ImageTimeLapseDetect onError:"
                + code + ":" + message);
        // code is read as the error code for reporting; a non-numeric code throws
        // NumberFormatException here.
        int parseErrorCode = 20101;
        if (code != null && !code.equals("")) {
            parseErrorCode = Integer.parseInt(code);
        }
        if (callback != null) {
            // The caller always receives 20101, whatever code was parsed.
            callback.onError(20101, message);
        }
        long end = System.currentTimeMillis();
        long duration = end - start;
        long fileSize = CommonUtil.getFileLength(input);
        String[] size = CommonUtil.getMediaSize(input, false);
        // The lookup uses the parsed code, so a null or empty code reports the mapping for 20101.
        Integer errorCode = HVEAIError.DOT_ERROR_CODE_MAPPING.get(parseErrorCode);
        if (errorCode == null) {
            errorCode = parseErrorCode;
        }
        AnalyticsReporter.report(false, "AiTimeLapse_AiTimeLapse",
                0, "" + errorCode, 1, "",
                duration, size[0] + "*" + size[1], "" + fileSize);
        CostReporter.report(false, "AiTimeLapse_AiTimeLapse", start);
    }
}
