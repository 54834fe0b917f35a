/*
 * Holds the state of the image time-lapse feature: the analyzer, the current encoder, the running
 * and first-frame flags and the frame and cost counters that FrameEncodeTask and the callbacks
 * read and write. initialize asks the factory for a default analyzer and gets it back
 * asynchronously through ImageTimeLapseCallback. startSkyWaterDetect instead builds one from
 * motion settings, decodes and scales the image, creates a VideoEncoder for an output path keyed
 * by the file's SHA-256 and queues a FrameEncodeTask. setRunning stops a run and marks the encoder
 * interrupted; release stops the analyzer and re-arms the first-frame flag.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.text.TextUtils;

import com.huawei.hms.videoeditor.ai.HVEAIApplication;
import com.huawei.hms.videoeditor.ai.HVEAIInitialCallback;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.AIImageTimeLapseAnalyzer;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.AIImageTimeLapseAnalyzerFactory;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.AIImageTimeLapseAnalyzerSetting;

import java.io.File;

public class ImageTimeLapseEngine {
    /**
     * Set by ImageTimeLapseCallback or startSkyWaterDetect; FrameEncodeTask reports an error and
     * quits when it is null.
     */
    public AIImageTimeLapseAnalyzer analyzer;

    public VideoEncoder encoder;

    public int frameCount = 0;

    /**
     * Milliseconds summed from analyzer setup and per-frame analysis; VideoEncoderCallback reports
     * it and resets it to 0.
     */
    public long analyseCostMs = 0;

    public String workDir = "";

    /**
     * Read before each frame by FrameEncodeTask; only setRunning changes it after construction.
     */
    public boolean running = true;

    public boolean firstFrame = true;

    public ImageTimeLapseEngine() {
        // The no-backup directory plus "videoeditor-ai/", the root of every output path.
        workDir = CommonUtil.getNoBackupDirPath(HVEAIApplication.appContext)
            + File.separator
            + "videoeditor-ai/";
    }

    public void initialize(HVEAIInitialCallback callback) {
        LogUtil.logInfo("ImageTimeLapseEngine","enter initialize");
        long startTime = System.currentTimeMillis();
        AIImageTimeLapseAnalyzerSetting setting
                = new AIImageTimeLapseAnalyzerSetting.Factory().create();

        // The analyzer arrives through the callback, not as a return value.
        AIImageTimeLapseAnalyzerFactory.getInstance().getImageTimeLapseAnalyzer(setting,
                new ImageTimeLapseCallback(this, callback, startTime));
    }

    public void startSkyWaterDetect(int motionType, float skySpeed, int skyAngle, float waterSpeed, int waterAngle, String path,
                                    TimeLapseListener callback) {
        LogUtil.logInfo("ImageTimeLapseEngine","enter startSkyWaterDetect");
        // Builds a new analyzer for these motion settings, replacing (and stopping) any set by
        // initialize or an earlier run, before the path is checked.
        AIImageTimeLapseAnalyzerSetting newSetting
                = new AIImageTimeLapseAnalyzerSetting.Factory()
                .setMotionType(motionType)
                .setCircleNum(60)
                .setSkySpeed(skySpeed)
                .setSkyAngle(convertAngle(skyAngle))
                .setWaterSpeed(waterSpeed)
                .setWaterAngle(convertAngle(waterAngle))
                .create();

        if (analyzer != null) {
            analyzer.stop();
        }
        analyzer = AIImageTimeLapseAnalyzerFactory.getInstance().getImageTimeLapseAnalyzer(newSetting);

        // By this point the analyzer has already been replaced, so an empty path still changes the
        // engine's analyzer.
        if (TextUtils.isEmpty(path)) {
            LogUtil.logError("ImageTimeLapseEngine", "skyWaterPath is null");
            String errorCode = String.valueOf(20105);
            if (callback != null) {
                callback.onError(errorCode, "skyWaterPath is empty.");
            }
            return;
        }
        // Keying the folder by the file hash sends the same image to the same output file, e.g.
        // workDir + hash + "/imageTimeLapse.mp4".
        String fileHash = CommonUtil.getFileSha256(new File(path), true);
        // encode MP4
        String outputPath = workDir + fileHash + File.separator + "imageTimeLapse.mp4";

        Bitmap bitmap = decodeBitmap(path);
        // With no listener or an undecodable image, nothing is queued and no error is sent.
        if (callback != null && bitmap != null) {
            LogUtil.logInfo("ImageTimeLapseEngine","enter getThumbNail");
            encoder = new VideoEncoder(outputPath);
            long startTime = System.currentTimeMillis();
            MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, bitmap.getWidth(), bitmap.getHeight());
            ThreadPoolManager.getInstance().execute(new FrameEncodeTask(this, bitmap, startTime, callback, outputPath));
        }
    }

    /**
     * Any call, even with true, marks the current encoder interrupted.
     */
    public void setRunning(boolean running) {
        this.running = running;

        if (encoder != null) {
            encoder.interrupted = true;
        }
    }

    /**
     * Release the engine.
     */
    public void release() {
        LogUtil.logInfo("ImageTimeLapseEngine","enter release");
        // Resetting firstFrame makes the next run pass true on its first analysed frame.
        if (analyzer != null) {
            analyzer.stop();
            analyzer = null;
            firstFrame = true;
            LogUtil.logInfo("ImageTimeLapseEngine", "release success");
        }
    }

    /**
     * Before inference, decode Bitmap and resize the image .
     *
     * @param path image file path
     * @return the scaled bitmap, or null if decoding fails
     */
    public final Bitmap decodeBitmap(String path) {
        Bitmap outputBitmap = null;
        int baseWidth = 4;
        int maxWidth = 1080;
        int maxHeight = 1920;
        try {
            Bitmap bitmap = CommonUtil.decodeRotatedBitmap(path);
            if (bitmap == null) {
                LogUtil.logError("ImageTimeLapseEngine", "decode bitmap is null");
                return null;
            }

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Larger images shrink by the larger ratio: 2160x3000 gives ratios 2.0 and 1.5625, so
            // radio 2 and an output of 1080x1500, both multiples of 4.
            if (width > maxWidth || height > maxHeight) {
                float radio;
                float wRadio = width * 1.0f / maxWidth;
                float hRadio = height * 1.0f / maxHeight;
                if (wRadio < hRadio) {
                    radio = hRadio;
                } else {
                    radio = wRadio;
                }

                if (radio < 1) {
                    radio = 1;
                }

                int w = (int) ((bitmap.getWidth() / radio) / baseWidth) * baseWidth;
                int h = (int) ((bitmap.getHeight() / radio) / baseWidth) * baseWidth;

                outputBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            } else {
                // Images within limits are only trimmed down to multiples of 4: 1001x750 becomes
                // 1000x748; a side under 4 px becomes 0, createScaledBitmap throws, and null is
                // returned.
                int w = (width / baseWidth) * baseWidth;
                int h = (height / baseWidth) * baseWidth;
                outputBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } catch (Exception e) {
            LogUtil.logError("ImageTimeLapseEngine", e.getMessage());
        }
        return outputBitmap;
    }

    // Converts degrees in [-180, 180] to radians of the negated angle in [0, 2*PI]; other values give 0.
    public final float convertAngle(int degrees) {
        double rate = 180;
        double angle = 0;
        // The numerator over rate 180 is 90*PI for -90 and 270*PI for 90, while 0 gives 360*PI,
        // the top of the range.
        if (degrees >= -180 && degrees < 0) {
            angle = AngleMath.divide(-degrees * Math.PI, rate);
        } else if (degrees >= 0 && degrees <= 180) {
            angle = AngleMath.divide((360 - degrees) * Math.PI, rate);
        }
        return (float) angle;
    }
}
