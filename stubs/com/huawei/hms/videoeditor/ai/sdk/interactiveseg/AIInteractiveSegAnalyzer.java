package com.huawei.hms.videoeditor.ai.sdk.interactiveseg;

import android.graphics.Bitmap;

import com.huawei.hms.videoeditor.ai.HVEPosition2D;

import java.util.List;

/**
 * Stand-in for the interactive segmentation analyzer, whose model can't be had here. The mask is
 * the size of the image, a byte a pixel: 0xff where the pixel's colour is near that of one of the
 * given points (each channel within 48), else 0.
 */
public class AIInteractiveSegAnalyzer {
    public byte[] analyseFrame(Bitmap bitmap, List<HVEPosition2D> positions) {
        int width = bitmap.getWidth();
        int[] pixels = new int[width * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
        byte[] mask = new byte[pixels.length];
        for (HVEPosition2D position : positions) {
            int picked = bitmap.getPixel((int) position.xPos, (int) position.yPos);
            for (int i = 0; i < pixels.length; i++) {
                if (Math.abs((pixels[i] >> 16 & 0xff) - (picked >> 16 & 0xff)) <= 48
                    && Math.abs((pixels[i] >> 8 & 0xff) - (picked >> 8 & 0xff)) <= 48
                    && Math.abs((pixels[i] & 0xff) - (picked & 0xff)) <= 48) {
                    mask[i] = (byte) 0xff;
                }
            }
        }
        return mask;
    }
}
