/*
 * Wraps the caller's HVEAIInitialCallback for video selection, logging each event at verbose level
 * and forwarding it when the wrapped callback is present. The selection object passed in is not
 * stored.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import com.huawei.hms.videoeditor.ai.HVEAIInitialCallback;
import com.huawei.hms.videoeditor.ai.HVEAIVideoSelection;

public class VideoSelectionCallback implements HVEAIInitialCallback {
    public final HVEAIInitialCallback callback;

    public VideoSelectionCallback(HVEAIVideoSelection hveaiVideoSelection, HVEAIInitialCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(int progress) {
        LogUtil.logVerbose("HVEAIVideoSelection", "videoSelection onDownloadProgress:" + progress);
        if (this.callback != null) {
            this.callback.onProgress(progress);
        }
    }

    @Override
    public void onSuccess() {
        LogUtil.logVerbose("HVEAIVideoSelection", "videoSelection onDownloadSuccess");
        if (this.callback != null) {
            this.callback.onSuccess();
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        LogUtil.logVerbose("HVEAIVideoSelection", "videoSelection onError:" + message);
        if (this.callback != null) {
            // Every error is forwarded as 20120; the incoming code is dropped and only the message
            // kept.
            this.callback.onError(20120, message);
        }
    }
}
