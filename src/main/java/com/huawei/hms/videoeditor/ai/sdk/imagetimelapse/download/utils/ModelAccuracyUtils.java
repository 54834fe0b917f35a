package com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.download.utils;

/**
 * The accuracy of the time-lapse model that this SDK asks for; it holds no dash, as the model
 * file's name is split on dashes.
 */
public final class ModelAccuracyUtils {
    private static final String MODEL_ACCURACY_LEVEL = "high";

    public static String getModelAccuracyLevel() {
        return MODEL_ACCURACY_LEVEL;
    }
}
