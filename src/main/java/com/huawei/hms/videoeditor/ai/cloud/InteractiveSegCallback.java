/*
 * Wraps an HVEAIProcessCallback for byte-array segmentation results, forwarding errors and results
 * to it when it is non-null and reporting each outcome with the time since start. Progress is
 * ignored. Error reports carry the bitmap's dimensions and allocation size, while success reports
 * leave those fields empty.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import android.graphics.Bitmap;

import com.huawei.hms.videoeditor.ai.HVEAIError;
import com.huawei.hms.videoeditor.ai.HVEAIObjectSeg;
import com.huawei.hms.videoeditor.ai.HVEAIProcessCallback;

/**
 * InteractiveSegCallback
 *
 */
public class InteractiveSegCallback implements HVEAIProcessCallback<byte[]> {
    public final HVEAIProcessCallback callback ;
    /**
     * Epoch milliseconds; durations are System.currentTimeMillis minus this value.
     */
    public final long start;

    public final Bitmap bitmap;

    public InteractiveSegCallback(HVEAIObjectSeg hveaiObjectSeg, HVEAIProcessCallback callback, long start, Bitmap bitmap) {
        this.callback = callback;
        this.start = start;
        this.bitmap = bitmap;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onError(int code, String message) {
        if (callback != null) {
            callback.onError(code,message);
        }
        long end = System.currentTimeMillis();
        long duration = end - start;
        // Mapped for the report only; an unmapped code falls back to the raw code the caller
        // received.
        Integer errorCode = HVEAIError.DOT_ERROR_CODE_MAPPING.get(code);
        if (errorCode == null) {
            errorCode = code;
        }
        // Zero width, height and byte count are reported when no bitmap was given.
        int allocationByteCount = 0;
        int width = 0;
        int height = 0;
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            allocationByteCount = bitmap.getAllocationByteCount();
        }
        AnalyticsReporter.report(false, "AiInteractiveSeg_Segmentation", 0, "" + errorCode,
                1, "", duration, width + "*" + height, "" + allocationByteCount);
        CostReporter.report(false, "AiInteractiveSeg_Segmentation", start);
    }

    @Override
    public void onSuccess(byte[] bytes) {
        if (callback != null) {
            callback.onSuccess(bytes);
        }
        long end = System.currentTimeMillis();
        long duration = end - start;
        AnalyticsReporter.report(true, "AiInteractiveSeg_Segmentation",
                0, "", 1, "", duration, "", "");
        CostReporter.report(true, "AiInteractiveSeg_Segmentation", start);

    }
}
