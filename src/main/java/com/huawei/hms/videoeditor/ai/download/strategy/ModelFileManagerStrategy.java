package com.huawei.hms.videoeditor.ai.download.strategy;

import com.huawei.hms.videoeditor.ai.download.AIRemoteModel;

import java.util.Map;

/**
 * Where a kit keeps its model files: the folder, relative to the app's files, and the model's
 * path within it, from the downloaded file's name or from the config items.
 */
public abstract class ModelFileManagerStrategy {
    public abstract boolean isNeedUnCompress();

    public abstract String getModelFolderPath(AIRemoteModel model);

    /**
     * Where the archive is unpacked; used only when isNeedUnCompress is true.
     */
    public abstract String getModelFilePath(AIRemoteModel model, String fileName);

    /**
     * Used by isModelExist, which passes it the recorded config items.
     */
    public abstract String getModelFilePath(AIRemoteModel model, Map<String, String> modelFileInfo);
}
