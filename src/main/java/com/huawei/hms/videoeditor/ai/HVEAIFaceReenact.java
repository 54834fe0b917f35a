/*
 * Runs face reenactment on a file through the face-reenact cloud service. The constructor builds
 * an AICloudEngine from the shared app context and bootstraps the SDK. process checks the callback
 * and the path, configures the engine and starts it with a FaceReenactCallback that reports back
 * to the caller. interruptProcess stops the engine and clears the reference.
 */
package com.huawei.hms.videoeditor.ai;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.huawei.hms.videoeditor.ai.engine.cloud.AICloudSetting;
import com.huawei.hms.videoeditor.ai.cloud.AICloudEngine;
import com.huawei.hms.videoeditor.ai.cloud.FaceReenactCallback;
import com.huawei.hms.videoeditor.ai.cloud.LogUtil;
import com.huawei.hms.videoeditor.ai.cloud.SdkBootstrap;
import com.huawei.hms.videoeditor.ai.util.KeepOriginal;

/**
 * The HVEAIFaceReenact class implements face reenact by calling cloud.
 */
public class HVEAIFaceReenact {

    public AICloudEngine engine;

    @KeepOriginal
    public HVEAIFaceReenact() {
        engine = new AICloudEngine(HVEAIApplication.appContext);
        SdkBootstrap.init(HVEAIApplication.appContext);
    }

    /**
     * Interrupt process.
     *
     */
    @KeepOriginal
    public void interruptProcess() {
        LogUtil.logInfo("HVEAIFaceReenact","enter interruptFaceReenact");
        if (engine == null) {
            LogUtil.logError("HVEAIFaceReenact","face reenact engine is null!");
            return;
        }
        engine.stop();
        // Clearing the reference after stopping means a second interrupt only logs that the engine
        // is null.
        engine = null;
    }

    /**
     * Face reenactment.
     *
     * @param filePath             input file path
     * @param processCallback callback to process data
     */
    @SuppressLint("MissingPermission")
    @KeepOriginal
    public void process(String filePath, HVEAIProcessCallback<String> processCallback) {
        // With no callback, errors and results cannot be reported, so the call only logs.
        if (processCallback == null) {
            LogUtil.logError("HVEAIFaceReenact","processCallback is null.");
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            LogUtil.logError("HVEAIFaceReenact","filePath is null.");
            processCallback.onError(HVEAIError.AI_ERROR_ILLEGAL_ARGUMENT, "filePath is null.");
            return;
        }
        AICloudSetting setting = new AICloudSetting.Factory()
            .setFilePath(filePath)
            .setServiceName("face-reenact")
            .setPatternType(1)
            .build();
        // The time is taken before configure, so the start time passed to the callback includes
        // configuration.
        long startTime = System.currentTimeMillis();

        engine.configure(setting);
        // The callback receives this instance, the caller's callback, the start time and the path.
        engine.start(new FaceReenactCallback(this, processCallback, startTime, filePath));
    }
}
