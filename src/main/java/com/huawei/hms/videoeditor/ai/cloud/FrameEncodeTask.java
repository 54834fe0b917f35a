/*
 * Runs on a pool thread to turn one bitmap into a three-second, 30 fps video. For each of 90
 * frames it asks the engine's analyzer for a result image, draws it through GL onto the encoder's
 * input surface with a timestamp and reports progress. The encoder's input surface must exist
 * before the GL context is built on it, and that context must be current before the renderer is
 * set up. The analyzer, encoder, running and first-frame flags and cost counters belong to the
 * engine and are shared with ImageTimeLapseEngine and VideoEncoderCallback. After the loop it
 * signals end of input, and the VideoEncoderCallback installed here receives the encoder's finish.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaCodec;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.SparseArray;
import android.view.Surface;

import com.huawei.hms.videoeditor.ai.common.AIFrame;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.AIImageTimeLapse;

import java.io.IOException;
import java.util.ArrayList;

public class FrameEncodeTask implements Runnable {

    public final ImageTimeLapseEngine engine;

    public final Bitmap bitmap;

    /**
     * Taken before the task was queued, so the encode cost that VideoEncoderCallback logs includes
     * time spent waiting in the pool.
     */
    public final long startTime;

    public final TimeLapseListener callback;

    public final String outputPath;

    public FrameEncodeTask(ImageTimeLapseEngine engine, Bitmap bitmap, long startTime, TimeLapseListener callback, String outputPath) {
        this.engine = engine;
        this.bitmap = bitmap;
        this.startTime = startTime;
        this.callback = callback;
        this.outputPath = outputPath;
    }

    @Override
    public void run() {
        GlContext glContext = null;
        GlTextureRenderer glTextureRenderer = null;
        try {
            // Checked before the encoder and GL are set up, so that nothing is left open and the
            // caller hears of it.
            if (engine.analyzer == null) {
                LogUtil.logError("ImageTimeLapseEngine", "imageTimeLapseAnalyzer is null!");
                callback.onError("", "imageTimeLapseAnalyzer is null!");
                return;
            }
            VideoEncoder videoEncoder = engine.encoder;
            // Matches the fps used for timestamps below, so the codec rate and frame spacing
            // agree.
            videoEncoder.frameRate = 30;
            // Sized to the bitmap; decodeBitmap trims both sides to multiples of 4.
            Surface inputSurface = videoEncoder.createInputSurface(bitmap.getWidth(), bitmap.getHeight());
            videoEncoder.callback = new VideoEncoderCallback(this);

            // Because the context wraps the codec's input surface, each buffer swap hands one
            // frame to the encoder.
            glContext = new GlContext(inputSurface);
            glContext.setup();
            EGLDisplay display = glContext.display;
            EGLSurface surface = glContext.surface;
            if (!EGL14.eglMakeCurrent(display, surface, surface, glContext.context)) {
                throw new RuntimeException("eglMakeCurrent failed");
            }

            glTextureRenderer = new GlTextureRenderer();
            glTextureRenderer.setup();
            AIFrame aiFrame = AIFrame.fromBitmap(bitmap);
            ArrayList extraFeatures;
            ArrayList<Point> segmentationTargets;
            int fps = 30;
            // Three seconds at 30 fps gives 90 frames, indices 0 to 89.
            int allFrames = 3 * fps;
            // Clearing engine.running through setRunning ends the loop before the next frame.
            for (int i = 0; i < allFrames && engine.running; i++) {
                long analyseStartTime = System.currentTimeMillis();
                SparseArray<AIImageTimeLapse> results;
                extraFeatures = new ArrayList<>();
                segmentationTargets = new ArrayList<>();
                // Passes true only on the first frame while the engine flag is set; the flag is
                // cleared here and set again only by release, so later runs pass false throughout.
                if (i == 0 && engine.firstFrame) {
                    results = engine.analyzer.analyseFrame(aiFrame, segmentationTargets, extraFeatures, true);
                    engine.firstFrame = false;
                } else {
                    results = engine.analyzer.analyseFrame(aiFrame, segmentationTargets, extraFeatures, false);
                }
                long endTime = System.currentTimeMillis();
                // Every analysed frame counts and costs, including ones that are not drawn.
                engine.analyseCostMs += endTime - analyseStartTime;
                engine.frameCount++;

                // A null or empty result skips the frame: nothing is drawn and no progress is
                // sent, but the loop goes on.
                if (results != null && results.size() > 0) {
                    AIImageTimeLapse imageTimeLapse = results.get(0);
                    int classType = imageTimeLapse.getClassType();
                    if (classType == 1 || classType == 2 || classType == 3 ) {
                        Bitmap resultBitmap = imageTimeLapse.getResultBitmap();
                        if (resultBitmap != null && engine.running) {
                            try {
                                glTextureRenderer.drawBitmap(resultBitmap, 0, 0, resultBitmap.getWidth(),
                                    resultBitmap.getHeight());
                                // Nanoseconds via integer microseconds: i = 1 gives 1000000 / 30 =
                                // 33333 µs, so 33,333,000 ns; i = 89 gives 2,966,666,000 ns.
                                long presentTimeStamp = i * 1000000L / fps * 1000L;
                                EGLExt.eglPresentationTimeANDROID(glContext.display, glContext.surface, presentTimeStamp);
                                EGL14.eglSwapBuffers(glContext.display, glContext.surface);
                                // Progress is i * 100 / 90, so i = 45 gives 50 and the last frame
                                // gives 98; 100 is sent only by VideoEncoderCallback on a normal
                                // finish.
                                int progress = (int) (i * 100.0 / (fps * 3.0));
                                callback.onProgress(progress);
                                resultBitmap.recycle();
                            } catch (IllegalStateException e) {
                                if (callback != null) {
                                    callback.onError("", "mediaCodec running failed "
                                            + e.getMessage());
                                    break;
                                }
                            }
                        }
                    } else {
                        callback.onError("", "no sky or water");
                        // the encoder ends without a report of its own, as on an interrupt
                        engine.encoder.interrupted = true;
                        break;
                    }
                }
            }
            // Reached after a full loop, a stop or a break, so the codec is always told input has
            // ended on these paths.
            MediaCodec codec = engine.encoder.mediaCodec;
            if (codec == null) {
                LogUtil.logWarning("VideoEncoder", "stop codec but codec null return!");
            } else {
                try {
                    codec.signalEndOfInputStream();
                } catch (IllegalStateException e) {
                    LogUtil.logWarning("VideoEncoder", "stop codec but codec error :" + e.getLocalizedMessage());
                }
            }
        } catch (IOException | RuntimeException e) {
            StringBuilderFactory.appendErrorAndLog(e, StringBuilderFactory.newStringBuilder("video encoder prepare error : "), "ImageTimeLapseEngine");
            callback.onError("", "video encoder prepare error : " + e.getMessage());
            // the encoder ends without a report of its own, as on an interrupt
            engine.encoder.interrupted = true;
        } finally {
            // GL is released however the frames ended.
            if (glTextureRenderer != null && glTextureRenderer.program != null) {
                GlProgram program = glTextureRenderer.program;
                GLES20.glDeleteProgram(program.programId);
                program.programId = -1;
            }
            if (glContext != null) {
                glContext.release();
            }
        }
    }
}
