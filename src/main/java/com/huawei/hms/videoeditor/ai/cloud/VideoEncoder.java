/*
 * createInputSurface configures an AVC encoder with a surface input and an MP4 muxer, starts the
 * codec and a drain thread, and returns the surface to draw frames on. frameRate must be set
 * before that call, and callback before the thread reads it. The drain thread writes each encoded
 * sample to the muxer and reports its presentation time. At the end it stops and releases the
 * codec and the muxer, and deletes the output file unless the run finished normally. Setting
 * interrupted ends the loop within one dequeue timeout.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.File;
import java.io.IOException;

/**
 * Encodes the frames drawn on its input surface to H.264 and writes them to an MP4 file; a thread
 * drains the codec into the muxer until the end of the stream or an interrupt, then tells the
 * callback.
 */
public class VideoEncoder {
    /**
     * A 10 ms wait per dequeue, which bounds how long a set interrupted goes unnoticed.
     */
    private static final long DEQUEUE_TIMEOUT_US = 10000;

    public int frameRate;

    public Callback callback;

    public volatile boolean interrupted;

    public MediaCodec mediaCodec;

    private final String outputPath;

    private MediaMuxer mediaMuxer;

    public VideoEncoder(String outputPath) {
        this.outputPath = outputPath;
    }

    public Surface createInputSurface(int width, int height) throws IOException {
        File output = new File(outputPath);
        output.getParentFile().mkdirs();
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // For example, 1280 x 720 gives 3,686,400 bits per second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // One key frame per second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // Android requires the input surface to be created between configure and start.
        Surface surface = mediaCodec.createInputSurface();
        mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        mediaCodec.start();
        new Thread(this::drain, "VideoEncoder").start();
        return surface;
    }

    private void drain() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int track = -1;
        boolean normalFinish = true;
        String msg = "";
        try {
            while (!interrupted) {
                int index = mediaCodec.dequeueOutputBuffer(info, DEQUEUE_TIMEOUT_US);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The muxer can only take its track from the codec's actual output format,
                    // which arrives here before the first data buffer; the muxer starts at the
                    // same point.
                    track = mediaMuxer.addTrack(mediaCodec.getOutputFormat());
                    mediaMuxer.start();
                } else if (index >= 0) {
                    // Codec config buffers are skipped because the format given to addTrack
                    // already carries them; track >= 0 keeps writes away until the muxer has
                    // started.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                        mediaMuxer.writeSampleData(track, mediaCodec.getOutputBuffer(index), info);
                        if (callback != null) {
                            callback.onFrameTime(info.presentationTimeUs);
                        }
                    }
                    // Each dequeued buffer goes back to the codec whether it was written or not,
                    // or the codec runs out of output buffers.
                    mediaCodec.releaseOutputBuffer(index, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } catch (RuntimeException e) {
            normalFinish = false;
            msg = e.toString();
        }
        // an interrupted encode never finishes normally, even when its end has come through
        if (interrupted) {
            normalFinish = false;
            msg = "interrupt";
        }
        try {
            mediaCodec.stop();
            mediaCodec.release();
            if (track >= 0) {
                // stop is only valid on a started muxer, and the muxer starts exactly when a track
                // was added.
                mediaMuxer.stop();
            }
            mediaMuxer.release();
        } catch (RuntimeException e) {
            // The first failure's message is kept; a failure during cleanup replaces the message
            // only when the run had been normal.
            msg = normalFinish ? e.toString() : msg;
            normalFinish = false;
        }
        if (!normalFinish) {
            new File(outputPath).delete();
        }
        if (callback != null) {
            callback.onFinished(normalFinish, msg);
        }
    }

    public interface Callback {
        void onFrameTime(long presentationTimeUs);

        void onFinished(boolean normalFinish, String msg);
    }
}
