package com.huawei.hms.videoeditor.ai.sdk.imagetimelapse;

import android.graphics.Bitmap;

/**
 * One analysed frame: its class type (a STATE_ constant of HVEAITimeLapseOptions), the frame
 * drawn with its sky and water moved, and the sky and water masks.
 */
public class AIImageTimeLapse {
    private final int classType;

    private final Bitmap resultBitmap;

    private final Bitmap skyBitmap;

    private final Bitmap waterBitmap;

    public AIImageTimeLapse(int classType, Bitmap resultBitmap, Bitmap skyBitmap, Bitmap waterBitmap) {
        this.classType = classType;
        this.resultBitmap = resultBitmap;
        this.skyBitmap = skyBitmap;
        this.waterBitmap = waterBitmap;
    }

    public int getClassType() {
        return classType;
    }

    public Bitmap getResultBitmap() {
        return resultBitmap;
    }

    public Bitmap getSkyBitmap() {
        return skyBitmap;
    }

    public int getSkyWidth() {
        return skyBitmap.getWidth();
    }

    public int getSkyHeight() {
        return skyBitmap.getHeight();
    }

    public Bitmap getWaterBitmap() {
        return waterBitmap;
    }

    public int getWaterWidth() {
        return waterBitmap.getWidth();
    }

    public int getWaterHeight() {
        return waterBitmap.getHeight();
    }
}
