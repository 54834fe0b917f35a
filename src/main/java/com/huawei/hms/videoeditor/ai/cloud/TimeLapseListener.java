package com.huawei.hms.videoeditor.ai.cloud;

/**
 * Receives the progress and outcome of a time-lapse encode; TimeLapseCallback implements it.
 */
public interface TimeLapseListener {
    void onProgress(int progress);

    void onSuccess(String filePath, int frameSum, long totalTime);

    /**
     * The code is a string here, unlike the int codes elsewhere.
     */
    void onError(String code, String message);
}
