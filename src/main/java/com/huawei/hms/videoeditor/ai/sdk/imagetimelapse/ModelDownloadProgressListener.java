package com.huawei.hms.videoeditor.ai.sdk.imagetimelapse;

import com.huawei.hms.videoeditor.ai.download.AIModelDownloadListener;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.AIImageTimeLapseAnalyzerFactory.AIImageTimeLapseCallback;

/**
 * The factory argument is accepted but not stored; only the callback is kept.
 */
class ModelDownloadProgressListener implements AIModelDownloadListener {
    public final AIImageTimeLapseCallback callback;

    public ModelDownloadProgressListener(AIImageTimeLapseAnalyzerFactory factory, AIImageTimeLapseCallback callback2) {
        this.callback = callback2;
    }

    @Override // com.huawei.hms.videoeditor.ai.download.AIModelDownloadListener
    public void onProcess(long alreadyDownLength, long totalLength) {
        AIImageTimeLapseCallback aIImageTimeLapseCallback = this.callback;
        // A zero total is skipped to avoid dividing by zero, and a null callback just drops
        // progress.
        if (aIImageTimeLapseCallback != null && totalLength != 0) {
            // Computed in double before truncating to int, so large byte counts do not overflow.
            // For example, 512 of 2048 bytes reports 25.
            aIImageTimeLapseCallback.onDownloadProgress((int) ((((double) alreadyDownLength) * 100.0d) / ((double) totalLength)));
        }
    }
}
