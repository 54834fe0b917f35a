package com.huawei.hms.videoeditor.ai.download.impl;

/**
 * The model server's answer to a model query.
 */
public class ModelResponse {
    private final String responseBody;

    public ModelResponse(String responseBody) {
        // The raw body text; only the download strategy reads it.
        this.responseBody = responseBody;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
