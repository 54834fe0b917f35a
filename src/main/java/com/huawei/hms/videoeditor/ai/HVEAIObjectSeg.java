/*
 * Segments an object in a still image using points the user picks. initEngine creates the
 * ObjectSegEngine if it is missing and initializes it asynchronously, reporting through
 * ObjectSegInitialCallback. objectSegImageDetect decodes the file into a Bitmap and passes it,
 * with the points, to the engine, whose InteractiveSegCallback returns the mask as bytes.
 * releaseEngine releases the engine but keeps the reference.
 */
package com.huawei.hms.videoeditor.ai;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.huawei.hms.videoeditor.ai.cloud.InteractiveSegCallback;
import com.huawei.hms.videoeditor.ai.cloud.LogUtil;
import com.huawei.hms.videoeditor.ai.cloud.ObjectSegEngine;
import com.huawei.hms.videoeditor.ai.cloud.ObjectSegInitialCallback;
import com.huawei.hms.videoeditor.ai.cloud.SdkBootstrap;
import com.huawei.hms.videoeditor.ai.util.KeepOriginal;

import java.util.List;

/**
 * The HVEAIObjectSeg class implements object segmentation.
 */
public class HVEAIObjectSeg {

    // 用户交互图像分割引擎实例
    public ObjectSegEngine engine;

    /**
     * The engine is created here, but it is only initialized when initEngine runs.
     */
    public HVEAIObjectSeg() {
        engine = new ObjectSegEngine();
        SdkBootstrap.init(HVEAIApplication.appContext);
    }

    /**
     * Initialize the object segmentation engine.
     *
     * @param initialCallback the callback of async initialization.
     */
    @KeepOriginal
    public void initEngine(HVEAIInitialCallback initialCallback) {
        // 初始化目标分割引擎
        if (engine == null) {
            // A new engine is created only when the field is null, so repeated calls reinitialize
            // the same object.
            engine = new ObjectSegEngine();
        }
        // The wrapper callback gets this instance together with the caller's callback.
        engine.initialize(new ObjectSegInitialCallback(this, initialCallback));
    }

    /**
     * Object segmentation process.
     *
     * @param filePath the path of image.
     * @param positions the nodes chosen to specify the object.
     * @param processCallback the callback of segmentation.
     */
    @KeepOriginal
    public void objectSegImageDetect(String filePath, List<HVEPosition2D> positions, HVEAIProcessCallback<byte[]> processCallback) {
        // 文件路径为空
        if (TextUtils.isEmpty(filePath)) {
            LogUtil.logError("HVEAIObjectSeg","filePath is null.");
            // A null callback is allowed; errors are then only logged.
            if (processCallback != null) {
                processCallback.onError(HVEAIError.AI_ERROR_ILLEGAL_ARGUMENT, "filePath is null.");
            }
            return;
        }
        // 目标分割引擎未初始化
        if (engine == null) {
            LogUtil.logError("HVEAIObjectSeg","ObjectSegEngine not initialized.");
            if (processCallback != null) {
                processCallback.onError(HVEAIError.AI_ERROR_UNKNOWN, "ObjectSegEngine not initialized.");
            }
            return;
        }
        long startTime = System.currentTimeMillis();
        // decodeFile returns null for a missing or undecodable file, and that case is reported
        // below as an illegal argument.
        final Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        // 解码失败
        if (bitmap == null) {
            LogUtil.logError("HVEAIObjectSeg","bitmap is null.");
            if (processCallback != null) {
                processCallback.onError(HVEAIError.AI_ERROR_ILLEGAL_ARGUMENT, "bitmap is null.");
            }
            return;
        }
        // The bitmap and the start time also go to the callback, so the result handler has the
        // source image.
        engine.segment(bitmap, positions, new InteractiveSegCallback(this, processCallback, startTime, bitmap));
    }

    /**
     * Release the object segmentation engine.
     *
     */
    @KeepOriginal
    public void releaseEngine() {
        // The reference is kept, so a later initEngine reinitializes this same engine instead of
        // creating a new one.
        if (engine != null) {
            engine.release();
        }
    }
}
