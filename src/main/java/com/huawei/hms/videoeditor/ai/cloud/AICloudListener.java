package com.huawei.hms.videoeditor.ai.cloud;

/**
 * Listener of an AICloudEngine task: it starts, reports progress in percent, then ends with a
 * result file or an error; onStop reports the end of a stop request.
 */
public interface AICloudListener {
    void onStart();

    void onProgress(int progress);

    /**
     * filePath is the local result file of the finished task.
     */
    void onResult(String filePath);

    void onError(int errorCode, String errorMessage);

    /**
     * Answers only a stop request, not a normal end.
     */
    void onStop(boolean success, String message);
}
