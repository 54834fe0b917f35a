package com.huawei.hms.videoeditor.ai.cloud;

/**
 * Told how a video selection ended: the chosen start time in milliseconds, or an error.
 */
public interface VideoSelectionListener {
    /**
     * Called on a pool thread; the start time is never negative.
     */
    void reportResult(long startTime);

    void reportError(int errorCode, String msg);
}
