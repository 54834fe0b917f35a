package com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.download.data;

import java.util.List;

/**
 * The model server's answer to a model query: its return code and the models found.
 */
public class ModelUrlQueryResponse {
    private String retCode;

    private List<ModelUrl> data;

    public String getRetCode() {
        return retCode;
    }

    public List<ModelUrl> getData() {
        return data;
    }
}
