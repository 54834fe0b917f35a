/*
 * Applies the smile effect to faces in a file through the ai-smile cloud service. The constructor
 * builds an AICloudEngine from the shared app context and bootstraps the SDK. process checks the
 * callback and the path, configures the engine and starts it with a FaceSmileCallback that reports
 * back to the caller. interruptProcess stops the engine and clears the reference.
 */
package com.huawei.hms.videoeditor.ai;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.huawei.hms.videoeditor.ai.engine.cloud.AICloudSetting;
import com.huawei.hms.videoeditor.ai.cloud.AICloudEngine;
import com.huawei.hms.videoeditor.ai.cloud.FaceSmileCallback;
import com.huawei.hms.videoeditor.ai.cloud.LogUtil;
import com.huawei.hms.videoeditor.ai.cloud.SdkBootstrap;
import com.huawei.hms.videoeditor.ai.util.KeepOriginal;

/**
 * The HVEAIFaceSmile class implements face smile ai by calling cloud.
 */
public class HVEAIFaceSmile {

    public AICloudEngine engine;

    @KeepOriginal
    public HVEAIFaceSmile() {
        engine = new AICloudEngine(HVEAIApplication.appContext);
        SdkBootstrap.init(HVEAIApplication.appContext);
    }

    /**
     * Interrupt process.
     *
     */
    @KeepOriginal
    public void interruptProcess() {
        LogUtil.logInfo("HVEAIFaceSmile","enter interruptFaceSmile");
        if (engine == null) {
            LogUtil.logError("HVEAIFaceSmile","face smile engine is null!");
            return;
        }
        engine.stop();
        // Clearing the reference after stopping means a second interrupt only logs that the engine
        // is null.
        engine = null;
    }

    /**
     * Face smile.
     *
     * @param filePath             input file path
     * @param processCallback callback to process data
     */
    @SuppressLint("MissingPermission")
    @KeepOriginal
    public void process(String filePath, HVEAIProcessCallback<String> processCallback) {
        // With no callback, errors and results cannot be reported, so the call only logs.
        if (processCallback == null) {
            LogUtil.logError("HVEAIFaceSmile","processCallback is null.");
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            LogUtil.logError("HVEAIFaceSmile","filePath is null.");
            processCallback.onError(HVEAIError.AI_ERROR_ILLEGAL_ARGUMENT, "filePath is null.");
            return;
        }
        // The path goes through with no file type check; only the ai-smile service name and
        // pattern type 1 are set.
        AICloudSetting setting = new AICloudSetting.Factory()
            .setFilePath(filePath)
            .setServiceName("ai-smile")
            .setPatternType(1)
            .build();

        engine.configure(setting);
        // The start time is taken after configure and passed to the callback with the path.
        long startTime = System.currentTimeMillis();
        engine.start(new FaceSmileCallback(this, processCallback, startTime, filePath));
    }
}
