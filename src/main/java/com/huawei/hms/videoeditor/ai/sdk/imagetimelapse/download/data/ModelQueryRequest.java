/*
 * Carries the fields of a model query, which DownloadManager.getRequestBody turns into JSON with
 * Gson. The class has no getters, so its values leave only through that serialization and
 * toString.
 */
package com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.download.data;

import com.huawei.hms.videoeditor.ai.util.KeepOriginal;

/**
 * model query request
 */
public class ModelQueryRequest {
    /**
     * This value is the same on every request, because the constructor takes no source; it is sent
     * with the four values the caller supplies.
     */
    @KeepOriginal
    private String modelSource = "imagetimelapse-kit";

    @KeepOriginal
    private String modelName;

    @KeepOriginal
    private String modelAccuracyLevel;

    @KeepOriginal
    private int modelLevel;

    @KeepOriginal
    private int status;

    public ModelQueryRequest(String modelName, String modelAccuracyLevel, int modelLevel, int status) {
        this.modelName = modelName;
        this.modelAccuracyLevel = modelAccuracyLevel;
        this.modelLevel = modelLevel;
        this.status = status;
    }

    @Override
    public String toString() {
        return "ModelQueryRequest{" +
                "modelName='" + modelName + '\'' +
                ", modelSource='" + modelSource + '\'' +
                ", modelAccuracyLevel='" + modelAccuracyLevel + '\'' +
                ", modelLevel=" + modelLevel +
                ", status=" + status +
                '}';
    }
}
