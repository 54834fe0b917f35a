package com.huawei.hms.videoeditor.ai.cloud;

import android.content.Context;

import com.huawei.hms.videoeditor.ai.common.AIApplication;

/**
 * Starts the SDK's common part: each tool hands in the application context, which AIApplication
 * keeps for the engines together with the app's settings.
 */
public final class SdkBootstrap {
    /**
     * Each call replaces the stored context and reads the settings again.
     */
    public static void init(Context context) {
        AIApplication.getInstance().initialize(context);
    }
}
