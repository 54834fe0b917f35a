package com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.download.utils;

/**
 * The level of the time-lapse model that this SDK asks for.
 */
public final class ModelLevelUtils {
    private static final int MODEL_LEVEL = 1;

    public static int getModelLevel() {
        return MODEL_LEVEL;
    }
}
