/*
 * Holds one entry of the data list in a model query response. The download strategies read only
 * the first entry. They take its URL, name, accuracy level and version to build the download
 * location and the local zip name, its SHA-256 value as the origin hash, and its version for the
 * update checks. When Gson parses a response it sets these fields, and the setters let other code
 * change them afterwards.
 */
package com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.download.data;

import com.huawei.hms.videoeditor.ai.util.KeepOriginal;

/**
 * model url
 */
@KeepOriginal
public class ModelUrl {
    private String modelName;

    private String downloadUrl;

    private String modelAccuracyLevel;

    private String modelVersion;

    /**
     * ConfigManager.getOriginHash returns this value, and the update check compares the stored
     * hash with the hash of the local file.
     */
    private String contentSha256;

    private String modelSource;

    /**
     * The size is kept as text, so it is carried exactly as the server sent it, with no parsing.
     */
    private String modelSize;

    /**
     * Sets only the name and the version; every other field stays null until a setter or Gson
     * writes it.
     */
    public ModelUrl(String modelName, String modelVersion) {
        this.modelName = modelName;
        this.modelVersion = modelVersion;
    }

    @Override
    public String toString() {
        return "ModelUrl{" +
                "modelName='" + modelName + '\'' +
                ", modelAccuracyLevel='" + modelAccuracyLevel + '\'' +
                ", modelVersion='" + modelVersion + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", contentSha256='" + contentSha256 + '\'' +
                ", modelSource='" + modelSource + '\'' +
                ", modelSize='" + modelSize + '\'' +
                '}';
    }

    public String getContentSha256() {
        return contentSha256;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getModelAccuracyLevel() {
        return modelAccuracyLevel;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelSize() {
        return modelSize;
    }

    public String getModelSource() {
        return modelSource;
    }

    public String getModelVersion() {
        return modelVersion;
    }

    public void setContentSha256(String contentSha256) {
        this.contentSha256 = contentSha256;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setModelAccuracyLevel(String modelAccuracyLevel) {
        this.modelAccuracyLevel = modelAccuracyLevel;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setModelSize(String modelSize) {
        this.modelSize = modelSize;
    }

    public void setModelSource(String modelSource) {
        this.modelSource = modelSource;
    }

    public void setModelVersion(String modelVersion) {
        this.modelVersion = modelVersion;
    }
}
