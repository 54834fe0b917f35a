package com.huawei.hms.videoeditor.ai.sdk.imagetimelapse;

import com.huawei.hms.videoeditor.ai.download.AIRemoteModel;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.download.strategy.ConfigManager;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.download.strategy.DownloadManager;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.download.strategy.FileManager;

/**
 * A model of the time-lapse kit, queried, stored and recorded by the kit's strategies.
 */
public class AIDownloadModel extends AIRemoteModel {
    private AIDownloadModel(String modelName) {
        super(modelName, new DownloadManager(), new ConfigManager(), new FileManager());
    }

    public static class Factory {
        private final String modelName;

        public Factory(String modelName) {
            this.modelName = modelName;
        }

        public AIDownloadModel create() {
            return new AIDownloadModel(modelName);
        }
    }
}
