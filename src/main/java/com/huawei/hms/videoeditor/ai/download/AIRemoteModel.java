/*
 * The base of the models that AILocalModelManager downloads. A subclass names the model and
 * supplies its three strategies, which the manager reads straight from the public fields. The
 * model name is also the key whose presence in the model's config file marks the model as
 * installed.
 */
package com.huawei.hms.videoeditor.ai.download;

import com.huawei.hms.videoeditor.ai.download.strategy.ModelConfigManagerStrategy;
import com.huawei.hms.videoeditor.ai.download.strategy.ModelDownloadStrategy;
import com.huawei.hms.videoeditor.ai.download.strategy.ModelFileManagerStrategy;

/**
 * A model that the model server hands out, with the kit's strategies for querying, storing and
 * recording it.
 */
public abstract class AIRemoteModel {
    private final String modelName;

    public final ModelDownloadStrategy downloadStrategy;

    public final ModelConfigManagerStrategy configManagerStrategy;

    public final ModelFileManagerStrategy fileManagerStrategy;

    protected AIRemoteModel(String modelName, ModelDownloadStrategy downloadStrategy,
        ModelConfigManagerStrategy configManagerStrategy, ModelFileManagerStrategy fileManagerStrategy) {
        this.modelName = modelName;
        this.downloadStrategy = downloadStrategy;
        this.configManagerStrategy = configManagerStrategy;
        this.fileManagerStrategy = fileManagerStrategy;
    }

    public String getModelName() {
        return modelName;
    }
}
