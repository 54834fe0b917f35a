package com.huawei.hms.videoeditor.ai.engine.cloud;

/**
 * The cloud's answer: its return code and message, and the data of the request it answers.
 */
public class AICloudResponse<D> {
    /**
     * The class sets none of its fields, so each getter returns null until something fills it.
     */
    private String retCode;

    private String retMsg;

    private D data;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public D getData() {
        return data;
    }
}
