package com.huawei.hms.videoeditor.ai.download;

/**
 * Told how far a model download has come, in bytes.
 */
public interface AIModelDownloadListener {
    /**
     * totalLength is -1 when the server gives no length.
     */
    void onProcess(long alreadyDownLength, long totalLength);
}
