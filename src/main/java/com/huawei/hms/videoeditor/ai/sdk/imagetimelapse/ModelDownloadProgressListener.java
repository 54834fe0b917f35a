/*
 * Turns byte counts from the model download into whole percentages for the callback.
 */
package com.huawei.hms.videoeditor.ai.sdk.imagetimelapse;

import com.huawei.hms.videoeditor.ai.download.AIModelDownloadListener;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.AIImageTimeLapseAnalyzerFactory.AIImageTimeLapseCallback;

class ModelDownloadProgressListener implements AIModelDownloadListener {
    public final AIImageTimeLapseCallback callback;

    public ModelDownloadProgressListener(AIImageTimeLapseAnalyzerFactory factory, AIImageTimeLapseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProcess(long alreadyDownLength, long totalLength) {
        if (callback != null && totalLength != 0) {
            // Truncates toward zero, so 512 of 2048 gives 25.0 and reports 25. A zero total is
            // skipped because the double division would give NaN or Infinity.
            callback.onDownloadProgress((int) (alreadyDownLength * 100.0d / totalLength));
        }
    }
}
