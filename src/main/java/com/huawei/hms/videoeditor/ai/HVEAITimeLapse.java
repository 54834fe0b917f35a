/*
 * Makes a time-lapse video from a still image, based on the sky and water regions detected in it.
 * initEngine creates and initializes an ImageTimeLapseEngine. detectTimeLapse runs a first-frame
 * analysis on a pool thread and reports the detected class type. process validates
 * HVEAITimeLapseOptions and starts sky and water detection, which reports through
 * TimeLapseCallback. The engine's running flag is set true by process and false by
 * interruptTimeLapse and releaseEngine. releaseEngine also nulls the engine, so later calls report
 * it as uninitialized.
 */
package com.huawei.hms.videoeditor.ai;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.hms.videoeditor.ai.common.AIFrame;
import com.huawei.hms.videoeditor.ai.cloud.ImageTimeLapseEngine;
import com.huawei.hms.videoeditor.ai.cloud.IntHolder;
import com.huawei.hms.videoeditor.ai.cloud.LogUtil;
import com.huawei.hms.videoeditor.ai.cloud.SdkBootstrap;
import com.huawei.hms.videoeditor.ai.cloud.ThreadPoolManager;
import com.huawei.hms.videoeditor.ai.cloud.TimeLapseCallback;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.AIImageTimeLapse;
import com.huawei.hms.videoeditor.ai.util.KeepOriginal;

import java.util.ArrayList;

/**
 * The HVEAITimeLapse class implements image timelapse video by calling cloud.
 */
public class HVEAITimeLapse {

    /**
     * Null after releaseEngine until initEngine runs again; background work reads it once into a
     * local.
     */
    public ImageTimeLapseEngine engine;

    public HVEAITimeLapse() {
        engine = new ImageTimeLapseEngine();
        SdkBootstrap.init(HVEAIApplication.appContext);
    }

    /**
     * Initialize time lapse engine.
     *
     * @param initialCallback timeLapse initialize callback
     */
    @KeepOriginal
    public void initEngine(HVEAIInitialCallback initialCallback) {
        LogUtil.logInfo("HVEAITimeLapse","enter time lapse initEngine.");
        if (engine == null) {
            // An engine is created only when none exists, so after releaseEngine this builds a
            // fresh one.
            engine = new ImageTimeLapseEngine();
        }
        // The caller's callback goes straight to the engine and receives the initialization result
        // from it.
        engine.initialize(initialCallback);
    }

    // Analyses the image and reports the detected class type to the callback
    private void detectFirstFrame(String filePath, HVETimeLapseDetectCallback timeLapseCallback) {
        // Reading the field once keeps this run on a single engine object even if the field
        // changes while it runs.
        ImageTimeLapseEngine engine = this.engine;
        // A releaseEngine between the queuing and this run leaves no engine to detect with.
        if (engine == null) {
            LogUtil.logError("HVEAITimeLapse", "TimeLapseEngine has been released.");
            return;
        }
        // The bitmap is decoded before the path check below. An empty path never reaches this
        // point from detectTimeLapse, which rejects it before queuing.
        Bitmap bitmap = engine.decodeBitmap(filePath);
        // Holds the class type to report. It is set to null on each failure path so that the
        // callback is skipped.
        IntHolder result = new IntHolder();
        LogUtil.logInfo("ImageTimeLapseEngine", "enter image timeLapse first detect");
        if (TextUtils.isEmpty(filePath)) {
            LogUtil.logError("ImageTimeLapseEngine", "skyWaterPath is null");
            result = null;
        } else if (engine.analyzer == null) {
            LogUtil.logError("ImageTimeLapseEngine", "moonSceneAnalyzer is null!");
            result = null;
        } else {
            AIFrame frame = AIFrame.fromBitmap(bitmap);
            // A failed decode leaves no bitmap, so this branch nulls the result and nothing is
            // reported.
            if (bitmap != null) {
                long startTime = System.currentTimeMillis();
                ArrayList outputs = new ArrayList<>();
                ArrayList<Point> points = new ArrayList<>();
                // Analyses one frame; the entry at key 0 of the returned array holds the
                // detection.
                SparseArray<AIImageTimeLapse> timeLapses = engine.analyzer.analyseFrame(frame, points, outputs, Boolean.TRUE);
                // Records on the engine that its first frame has been analysed.
                engine.firstFrame = false;
                LogUtil.logInfo("ImageTimeLapseEngine",
                        "imageTimeLapse analyse cost time: " + (System.currentTimeMillis() - startTime));
                // If analysis returns nothing, result keeps IntHolder's initial value, and that
                // value is still reported.
                if (timeLapses != null && timeLapses.size() > 0) {
                    AIImageTimeLapse timeLapse = timeLapses.get(0);
                    result.value = timeLapse.getClassType();
                    timeLapse.getWaterWidth();
                    timeLapse.getWaterHeight();
                    timeLapse.getSkyWidth();
                    timeLapse.getSkyHeight();
                    timeLapse.getSkyBitmap();
                    timeLapse.getWaterBitmap();
                }
            } else {
                LogUtil.logError("ImageTimeLapseEngine", "decode bitmap is null");
                result = null;
            }
        }
        // Failures reach the caller only as log lines; the callback runs only with a result.
        if (result != null && timeLapseCallback != null) {
            timeLapseCallback.onResult(result.value);
        }
    }

    /**
     * Detect the time lapse type of the image.
     *
     * @param timeLapseCallback detection result callback
     */
    @KeepOriginal
    public void detectTimeLapse(String videoPath, HVETimeLapseDetectCallback timeLapseCallback) {
        LogUtil.logInfo("HVEAITimeLapse", "enter timeLapseFirstDetect");
        if (TextUtils.isEmpty(videoPath)) {
            LogUtil.logError("HVEAITimeLapse","filePath is null.");
            return;
        }
        if (engine == null) {
            LogUtil.logError("HVEAITimeLapse", "TimeLapseEngine has not been initialized.");
            return;
        }
        // Detection runs off the calling thread, so the callback fires on a pool thread.
        ThreadPoolManager.getInstance().execute(() -> detectFirstFrame(videoPath, timeLapseCallback));
    }

    /**
     * Interrupt process.
     *
     */
    @KeepOriginal
    public void interruptTimeLapse() {
        LogUtil.logInfo("HVEAITimeLapse","enter interruptTimeLapse");
        if (engine != null) {
            // Only clears the running flag; the engine is kept, and the next process call sets the
            // flag again.
            engine.setRunning(false);
        }
    }

    /**
     * Video timelapse video process.
     */
    @KeepOriginal
    public void process(String filePath, HVEAITimeLapseOptions timeLapseOptions, HVEAIProcessCallback<String> processCallback) {
        LogUtil.logInfo("HVEAITimeLapse", "enter timeLapseDetect");
        // 1、判断参数是否合法
        if (timeLapseOptions == null) {
            LogUtil.logError("HVEAITimeLapse", "Illegal argument.");
            if (processCallback != null) {
                processCallback.onError(HVEAIError.AI_ERROR_ILLEGAL_ARGUMENT, "HVEAITimeLapseOptions is null.");
            }
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            LogUtil.logError("HVEAITimeLapse", "filePath is null.");
            if (processCallback != null) {
                processCallback.onError(HVEAIError.AI_ERROR_ILLEGAL_ARGUMENT, "filePath is null.");
            }
            return;
        }
        int motionType = timeLapseOptions.getMotionType();
        float skySpeed = timeLapseOptions.getSkySpeed();
        int skyAngle = timeLapseOptions.getSkyAngle();
        float waterSpeed = timeLapseOptions.getWaterSpeed();
        int waterAngle = timeLapseOptions.getWaterAngle();
        // Valid options have speeds in [0, 1] and angles in [-180, 180], with both ends included,
        // and a motionType equal to one of the four STATE_ constants. For example, skySpeed 0.5,
        // skyAngle 180 and motionType 3 pass, while skyAngle 181 or motionType 4 is rejected.
        if (skySpeed < 0 || skySpeed > 1 || skyAngle < -180 || skyAngle > 180 || waterSpeed < 0 || waterSpeed > 1
            || waterAngle < -180 || waterAngle > 180 || (motionType != HVEAITimeLapseOptions.STATE_NO_SKY_WATER
            && motionType != HVEAITimeLapseOptions.STATE_ONLY_SKY && motionType != HVEAITimeLapseOptions.STATE_ONLY_WATER
            && motionType != HVEAITimeLapseOptions.STATE_SKY_WATER)) {
            LogUtil.logError("HVEAITimeLapse","options illegal argument.");
            if (processCallback != null) {
                processCallback.onError(HVEAIError.AI_ERROR_ILLEGAL_ARGUMENT, "options illegal argument.");
            }
            return;
        }
        // After releaseEngine there is no engine until initEngine runs again.
        if (engine == null) {
            LogUtil.logError("HVEAITimeLapse", "TimeLapseEngine has not been initialized.");
            if (processCallback != null) {
                processCallback.onError(HVEAIError.AI_ERROR_UNKNOWN, "TimeLapseEngine has not been initialized.");
            }
            return;
        }
        if (engine != null) {
            // The flag is set before detection starts, so interruptTimeLapse can clear it while
            // the work runs.
            engine.setRunning(true);
        }
        long startTime = System.currentTimeMillis();
        // The callback gets this instance, the caller's callback, the start time and the path.
        TimeLapseCallback timeLapseCallback = new TimeLapseCallback(this, processCallback, startTime, filePath);
        if (engine != null) {
            // The options are read again from timeLapseOptions; these values are the same ones
            // checked above.
            engine.startSkyWaterDetect(timeLapseOptions.getMotionType(),
                timeLapseOptions.getSkySpeed(), timeLapseOptions.getSkyAngle(), timeLapseOptions.getWaterSpeed(), timeLapseOptions.getWaterAngle(), filePath, timeLapseCallback);
        }
    }

    /**
     * Release image timelapse engine.
     *
     */
    @KeepOriginal
    public void releaseEngine() {
        if (engine != null) {
            // The running flag is cleared before release, and then the reference is dropped so
            // process and detectTimeLapse report the engine as uninitialized.
            engine.setRunning(false);
            engine.release();
            engine = null;
        }
    }
}
