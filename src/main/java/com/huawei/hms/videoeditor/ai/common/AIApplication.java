package com.huawei.hms.videoeditor.ai.common;

import android.content.Context;

/**
 * The SDK's common state: the application context and settings that SdkBootstrap hands in, and
 * the credentials the app sets. No credential is checked here; the cloud judges the token.
 */
public class AIApplication {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final AIApplication INSTANCE = new AIApplication();

    private Context appContext;

    private AIApplicationSetting appSetting;

    private String apiKey;

    private String accessToken;

    public static AIApplication getInstance() {
        return INSTANCE;
    }

    /**
     * Until this runs, getAppContext and getAppSetting return null.
     */
    public void initialize(Context context) {
        appContext = context;
        appSetting = AIApplicationSetting.fromResource(context);
    }

    public Context getAppContext() {
        return appContext;
    }

    public AIApplicationSetting getAppSetting() {
        return appSetting;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * Setting null makes the authorization token fall back to the API key.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * The bearer token of the cloud calls: the access token when one is set, else the API key.
     */
    public String getAuthorizationToken() {
        return accessToken != null ? accessToken : apiKey;
    }
}
