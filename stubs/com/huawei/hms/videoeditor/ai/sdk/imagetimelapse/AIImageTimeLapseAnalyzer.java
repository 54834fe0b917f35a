package com.huawei.hms.videoeditor.ai.sdk.imagetimelapse;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.SparseArray;

import com.huawei.hms.videoeditor.ai.common.AIApplication;
import com.huawei.hms.videoeditor.ai.common.AIFrame;

import java.util.ArrayList;

/**
 * Stand-in for the time-lapse analyzer, whose sky and water segmentation model can't be had here.
 * It classifies by the picture's colours: blue-ish pixels of the upper half are sky, those of the
 * lower half water, and each counts once it covers a twentieth of the picture. Each frame moves
 * the sky and/or water pixels (by the setting's motion type, 1 sky, 2 water, 3 both) along their
 * angle, at their speed, a full picture's width in circleNum frames at speed 1.
 */
public class AIImageTimeLapseAnalyzer {
    private final AIImageTimeLapseAnalyzerSetting setting;

    private boolean[] sky;

    private boolean[] water;

    private Bitmap skyMask;

    private Bitmap waterMask;

    private int classType;

    private int frameIndex;

    private AIImageTimeLapseAnalyzer(AIImageTimeLapseAnalyzerSetting setting) {
        this.setting = setting;
    }

    public static AIImageTimeLapseAnalyzer create(AIApplication application, AIImageTimeLapseAnalyzerSetting setting) {
        return new AIImageTimeLapseAnalyzer(setting);
    }

    /**
     * Segments the picture on the first frame (or when no masks are held yet), then returns the
     * next frame of the motion.
     */
    public SparseArray<AIImageTimeLapse> analyseFrame(AIFrame frame, ArrayList<Point> points, ArrayList features,
        boolean isFirst) {
        Bitmap picture = frame.getBitmap();
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        if (isFirst || sky == null || sky.length != pixels.length) {
            segment(pixels, width, height);
        }
        int[] moved = pixels.clone();
        if ((setting.motionType & 1) != 0) {
            move(pixels, moved, sky, width, height, setting.skySpeed, setting.skyAngle);
        }
        if ((setting.motionType & 2) != 0) {
            move(pixels, moved, water, width, height, setting.waterSpeed, setting.waterAngle);
        }
        frameIndex++;
        SparseArray<AIImageTimeLapse> results = new SparseArray<>();
        results.put(0, new AIImageTimeLapse(classType,
            Bitmap.createBitmap(moved, width, height, Bitmap.Config.ARGB_8888), skyMask, waterMask));
        return results;
    }

    public void stop() {
        sky = null;
        water = null;
    }

    private void segment(int[] pixels, int width, int height) {
        sky = new boolean[pixels.length];
        water = new boolean[pixels.length];
        int[] skyPixels = new int[pixels.length];
        int[] waterPixels = new int[pixels.length];
        int skyCount = 0;
        int waterCount = 0;
        for (int i = 0; i < pixels.length; i++) {
            int red = (pixels[i] >> 16) & 0xff;
            int green = (pixels[i] >> 8) & 0xff;
            int blue = pixels[i] & 0xff;
            if (blue > red + 40 && blue + 40 > green) {
                boolean upper = i / width < height / 2;
                sky[i] = upper;
                water[i] = !upper;
                skyPixels[i] = upper ? 0xffffffff : 0;
                waterPixels[i] = upper ? 0 : 0xffffffff;
                skyCount += upper ? 1 : 0;
                waterCount += upper ? 0 : 1;
            }
        }
        classType = (skyCount * 20 >= pixels.length ? 1 : 0) | (waterCount * 20 >= pixels.length ? 2 : 0);
        skyMask = Bitmap.createBitmap(skyPixels, width, height, Bitmap.Config.ARGB_8888);
        waterMask = Bitmap.createBitmap(waterPixels, width, height, Bitmap.Config.ARGB_8888);
        frameIndex = 0;
    }

    private void move(int[] pixels, int[] moved, boolean[] mask, int width, int height, float speed, float angle) {
        double shift = setting.circleNum > 0 ? frameIndex * speed * width / (double) setting.circleNum : 0;
        int dx = (int) Math.round(Math.cos(angle) * shift);
        int dy = (int) Math.round(Math.sin(angle) * shift);
        for (int i = 0; i < pixels.length; i++) {
            if (mask[i]) {
                int from = Math.floorMod(i / width - dy, height) * width + Math.floorMod(i % width - dx, width);
                if (mask[from]) {
                    moved[i] = pixels[from];
                }
            }
        }
    }
}
