package com.huawei.hms.videoeditor.ai.cloud;

/**
 * A finished task, stored as JSON beside its result: the service version it was made with, its
 * source and download URL, and the result file.
 */
public class CacheEntry {
    public String version;

    /**
     * The result file the entry describes; the JSON is stored beside it.
     */
    public String resultPath;

    private String downloadUrl;

    private String filePath;

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
