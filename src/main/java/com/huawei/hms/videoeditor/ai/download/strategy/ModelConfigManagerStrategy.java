package com.huawei.hms.videoeditor.ai.download.strategy;

import com.huawei.hms.videoeditor.ai.download.AIRemoteModel;
import com.huawei.hms.videoeditor.ai.download.impl.ModelResponse;

import java.util.List;
import java.util.Map;

/**
 * A kit's record of its downloaded models: the config file, its items, and when a model is due
 * again. The items read back hold "currentHash", the hash of the local model file.
 */
public abstract class ModelConfigManagerStrategy {
    public abstract String getConfigFileName(AIRemoteModel model);

    /**
     * May return null, which skips the hash check of the downloaded file.
     */
    public abstract String getOriginHash(AIRemoteModel model, ModelResponse response);

    public abstract Map<String, String> getAddConfigItem(AIRemoteModel model, String originHash, ModelResponse response);

    /**
     * These items are removed before getAddConfigItem's items are written.
     */
    public abstract List<String> getDeleteConfigItem(AIRemoteModel model);

    /**
     * configItem also holds currentHash when the model file is on disk.
     */
    public abstract boolean isModelFileNeedUpdate(AIRemoteModel model, Map<String, String> configItem);

    public abstract boolean isModelVersionNeedUpdated(AIRemoteModel model, ModelResponse response,
        Map<String, String> configItem);
}
