/*
 * Receives the encoder's end of run for one FrameEncodeTask. A normal finish sends progress 100
 * and then success with the output path, frame count and summed analysis cost; other finishes send
 * an error unless the message is "interrupt". Either way the engine's counters are cleared.
 * onFrameTime does nothing.
 */
package com.huawei.hms.videoeditor.ai.cloud;

public class VideoEncoderCallback implements VideoEncoder.Callback {
    public final FrameEncodeTask task;

    public VideoEncoderCallback(FrameEncodeTask task) {
        this.task = task;
    }

    @Override
    public void onFrameTime(long currentPresTime) {
    }

    @Override
    public void onFinished(boolean normalFinish, String msg) {
        LogUtil.logInfo("ImageTimeLapseEngine", "videoEncoder onFinished :" + normalFinish + " msg:" + msg);
        long videoEncodeCost = System.currentTimeMillis() - task.startTime;
        if (normalFinish) {
            LogUtil.logInfo("ImageTimeLapseEngine", "videoEncoder success");
            task.callback.onProgress(100);
            task.callback.onSuccess(task.outputPath, task.engine.frameCount,
                task.engine.analyseCostMs);
            LogUtil.logInfo("ImageTimeLapseEngine", "imageTimeLapse analyse cost time: " + videoEncodeCost);
        } else {
            // Runs that FrameEncodeTask flagged as interrupted already reported their error, so an
            // "interrupt" finish adds none.
            if (!msg.equals("interrupt")) {
                task.callback.onError("", "mediaCodec running onFinished.");
            }
        }
        // Counters are cleared after every run, so a failed run's cost does not carry into the
        // next run's report.
        task.engine.frameCount = 0;
        task.engine.analyseCostMs = 0;
    }
}
