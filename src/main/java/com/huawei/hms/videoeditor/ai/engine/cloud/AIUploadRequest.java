package com.huawei.hms.videoeditor.ai.engine.cloud;

/**
 * Body of the upload info request: the file's size in bytes, its SHA-256 and its suffix.
 */
public class AIUploadRequest {
    private final String size;

    private final String sha256;

    private final String suffix;

    public AIUploadRequest(String size, String sha256, String suffix) {
        this.size = size;
        this.sha256 = sha256;
        this.suffix = suffix;
    }
}
