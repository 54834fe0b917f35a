/*
 * Startup initializer that stores the application context in a static field, which the AI feature
 * classes read when they are constructed, and then starts the event module. It declares no
 * dependencies on other initializers. The singleton also passes the access token and API key on to
 * AIApplication, logging any failure instead of throwing.
 */
package com.huawei.hms.videoeditor.ai;

import android.content.Context;

import androidx.startup.Initializer;

import com.huawei.hms.videoeditor.ai.common.AIApplication;
import com.huawei.hms.videoeditor.ai.cloud.LogUtil;
import com.huawei.hms.videoeditor.ai.util.KeepOriginal;
import com.huawei.hms.videoeditor.event.HVEEventApplication;

import java.util.Collections;
import java.util.List;

/**
 * Application entry class, should config
 */
public class HVEAIApplication implements Initializer<Object> {
    private static final String TAG = "HVEAIApplication";

    public static final class InstanceHolder {
        /**
         * Holder idiom: the single instance is created when InstanceHolder is first used, normally
         * through getInstance.
         */
        public static HVEAIApplication instance = new HVEAIApplication();
    }

    /**
     * Null until create runs. The feature classes pass it to their engines and to SdkBootstrap in
     * their constructors, so they must be built after startup.
     */
    public static Context appContext;

    @Override
    public Object create(Context context) {
        LogUtil.logInfo(TAG, "HVEAIApplication create");
        appContext = context.getApplicationContext();
        HVEEventApplication.init(context);
        // The returned object carries no data; the initializer is used only for its side effects.
        return new Object();
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }

    /**
     * config access token
     *
     */
    @KeepOriginal
    public void setAccessToken(String accessToken) {
        LogUtil.logInfo(TAG, "setAccessToken");
        try {
            // Every Throwable, including Errors, is caught and only its message is logged, so the
            // caller gets no sign that the token was not set.
            AIApplication.getInstance().setAccessToken(accessToken);
        } catch (Throwable e) {
            LogUtil.logError("setAccessToken", e.getMessage());
        }
    }

    /**
     * config apiKey
     *
     */
    @KeepOriginal
    public void setApiKey(String apiKey) {
        LogUtil.logInfo(TAG, "setApiKey");
        try {
            AIApplication.getInstance().setApiKey(apiKey);
        } catch (Throwable e) {
            LogUtil.logError("setApiKey", e.getMessage());
        }
    }

    /**
     * Application instance, in order to obtain the context, injected must be
     * first.
     *
     */
    @KeepOriginal
    public static HVEAIApplication getInstance() {
        return HVEAIApplication.InstanceHolder.instance;
    }
}
