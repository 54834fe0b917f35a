package com.huawei.hms.videoeditor.ai.download;

/**
 * The conditions of a model download; the SDK's models download on any network.
 */
public class AIModelDownloadStrategy {
    /**
     * Created only through Factory; it holds no settings.
     */
    private AIModelDownloadStrategy() {
    }

    public static class Factory {
        public AIModelDownloadStrategy create() {
            return new AIModelDownloadStrategy();
        }
    }
}
