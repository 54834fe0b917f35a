package com.huawei.hms.videoeditor.ai.sdk.videoselection;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * Stand-in for the video selection analyzer, whose model can't be had here. It looks at the
 * video's frame at each whole second and takes the liveliest (the widest spread of brightness)
 * as the start, moved back so that a clip of the given duration fits in the video: a start time
 * within the video, in milliseconds, or -1 when the video can't be read.
 */
public class AIVideoSelectionAnalyzer {
    public long select(String videoPath, long duration) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            long length = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            long best = 0;
            double bestSpread = -1;
            for (long time = 0; time < length; time += 1000) {
                Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                double spread = frame == null ? 0 : spread(frame);
                if (spread > bestSpread) {
                    best = time;
                    bestSpread = spread;
                }
            }
            return Math.max(0, Math.min(best, length - duration));
        } catch (RuntimeException e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                // nothing was held
            }
        }
    }

    private static double spread(Bitmap frame) {
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        double sum = 0;
        double squares = 0;
        for (int pixel : pixels) {
            int brightness = ((pixel >> 16 & 0xff) + (pixel >> 8 & 0xff) + (pixel & 0xff)) / 3;
            sum += brightness;
            squares += brightness * brightness;
        }
        return squares / pixels.length - (sum / pixels.length) * (sum / pixels.length);
    }
}
