package com.huawei.hms.videoeditor.ai.engine.cloud;

/**
 * Body of a start request: the uploaded file and the template to run on it.
 */
public class AIStartRequest {
    private final String fileId;

    private final int templateType;

    public AIStartRequest(String fileId, int templateType) {
        this.fileId = fileId;
        this.templateType = templateType;
    }
}
