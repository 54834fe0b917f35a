/*
 * Passes object segmentation initialization events to a caller's HVEAIInitialCallback, doing
 * nothing when that callback is null. Progress and success go through unchanged, while every error
 * reaches the caller as code 20120 with the original message.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import com.huawei.hms.videoeditor.ai.HVEAIInitialCallback;
import com.huawei.hms.videoeditor.ai.HVEAIObjectSeg;

/**
 * ObjectSegInitialCallback
 *
 */
public class ObjectSegInitialCallback implements HVEAIInitialCallback {

    public final HVEAIInitialCallback callback;

    public ObjectSegInitialCallback(HVEAIObjectSeg objectSeg, HVEAIInitialCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        LogUtil.logVerbose("HVEAIObjectSeg", "object segmentation onError:" + message);
        if (callback != null) {
            // The incoming code is dropped; only the message is kept.
            callback.onError(20120, message);
        }
    }

    @Override
    public void onProgress(int progress) {
        LogUtil.logVerbose("HVEAIObjectSeg", "object segmentation onDownloadProgress:" + progress);
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    @Override
    public void onSuccess() {
        LogUtil.logVerbose("HVEAIObjectSeg", "object segmentation onDownloadSuccess");
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
