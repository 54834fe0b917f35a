/*
 * Colorizes an image or a video through a cloud service. The constructor builds an AICloudEngine
 * from the shared app context and bootstraps the SDK. process validates its input, picks the
 * service by file type, configures the engine and starts it with a ColorCallback that delivers the
 * result to the caller. interruptProcess stops the engine and drops the reference.
 */
package com.huawei.hms.videoeditor.ai;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.huawei.hms.videoeditor.ai.engine.cloud.AICloudSetting;
import com.huawei.hms.videoeditor.ai.cloud.AICloudEngine;
import com.huawei.hms.videoeditor.ai.cloud.ColorCallback;
import com.huawei.hms.videoeditor.ai.cloud.LogUtil;
import com.huawei.hms.videoeditor.ai.cloud.SdkBootstrap;
import com.huawei.hms.videoeditor.ai.util.HVEUtil;
import com.huawei.hms.videoeditor.ai.util.KeepOriginal;

/**
 * The HVEAIColor class implements image/video colorization by calling cloud.
 */
public class HVEAIColor {

    public AICloudEngine engine;

    @KeepOriginal
    public HVEAIColor() {
        engine = new AICloudEngine(HVEAIApplication.appContext);
        SdkBootstrap.init(HVEAIApplication.appContext);
    }

    /**
     * Interrupt process.
     *
     */
    @KeepOriginal
    public void interruptProcess() {
        LogUtil.logInfo("HVEAIColor","enter interrupt ai color");
        if (engine == null) {
            LogUtil.logError("HVEAIColor","ai color engine is null!");
            return;
        }
        engine.stop();
        // The reference is cleared after stopping, so a second interrupt only logs that the engine
        // is null.
        engine = null;
    }

    /**
     * Image/video colorization.
     *
     * @param filePath             input file path
     * @param processCallback callback to process data
     */
    @SuppressLint("MissingPermission")
    @KeepOriginal
    public void process(String filePath, HVEAIProcessCallback<String> processCallback) {
        // Without a callback there is nowhere to report errors or results, so the call only logs
        // and returns.
        if (processCallback == null) {
            LogUtil.logError("HVEAIColor","processCallback is null.");
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            LogUtil.logError("HVEAIColor","filePath is null.");
            processCallback.onError(HVEAIError.AI_ERROR_ILLEGAL_ARGUMENT, "filePath is null.");
            return;
        }
        // The video check wins: a path that counts as both video and image is sent to the video
        // service.
        boolean isVideo = HVEUtil.isVideo(filePath);
        boolean isImage = HVEUtil.isLegalImage(filePath);
        if (!isVideo && !isImage) {
            LogUtil.logError("HVEAIColor", "file is not support!");
            processCallback.onError(HVEAIError.AI_ERROR_FILE_VERIFICATION_ABNORMAL,
                "file is not support!");
            return;
        }
        // Videos go to ai-colorize and images to ai-colorize-image; pattern type 1 is passed
        // unchanged into the settings.
        String serviceName = isVideo ? "ai-colorize" : "ai-colorize-image";
        AICloudSetting setting = new AICloudSetting.Factory()
            .setFilePath(filePath)
            .setServiceName(serviceName)
            .setPatternType(1)
            .build();

        engine.configure(setting);
        // The start time goes to ColorCallback together with the path and the video flag.
        long startTime = System.currentTimeMillis();
        engine.start(new ColorCallback(this, processCallback, startTime, filePath, isVideo));
    }
}
