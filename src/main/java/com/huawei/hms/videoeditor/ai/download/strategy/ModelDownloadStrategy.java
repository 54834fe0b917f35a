package com.huawei.hms.videoeditor.ai.download.strategy;

import com.huawei.hms.videoeditor.ai.common.AIException;
import com.huawei.hms.videoeditor.ai.download.AIRemoteModel;
import com.huawei.hms.videoeditor.ai.download.impl.ModelResponse;

/**
 * A kit's model query: where and what to ask the model server, and how to read its answer.
 */
public abstract class ModelDownloadStrategy {
    /**
     * Appended to the model server's address before the URL is normalized.
     */
    public abstract String getRequestUrl();

    public abstract String getRequestBody(AIRemoteModel model);

    /** Throws the AIException that a failed query stands for. */
    public abstract void handleRequestFail(ModelResponse response) throws AIException;

    /** The model file's address, or null when the answer holds none. */
    public abstract String getDownloadUrl(ModelResponse response);

    /**
     * The downloaded file is saved under this name in the model folder.
     */
    public abstract String getModelFileName(ModelResponse response);

    /** The analytics tag of the download. */
    public abstract String getHaField(ModelResponse response);
}
