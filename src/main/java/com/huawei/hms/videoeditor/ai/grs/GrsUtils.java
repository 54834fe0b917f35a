package com.huawei.hms.videoeditor.ai.grs;

import android.content.Context;

/**
 * Routes the cloud calls. The base address is a setting, the system property
 * "hms.videoeditor.ai.url" (for example http://127.0.0.1:8080); with none set it is empty. The
 * model server's is its sibling "hms.videoeditor.ai.model.url".
 */
public final class GrsUtils {
    public static final String URL_PROPERTY = "hms.videoeditor.ai.url";

    public static String getBusinessUrl(Context context) {
        return System.getProperty(URL_PROPERTY, "");
    }

    public static final String MODEL_URL_PROPERTY = "hms.videoeditor.ai.model.url";

    public static String getModelUrl(Context context) {
        return System.getProperty(MODEL_URL_PROPERTY, "");
    }
}
