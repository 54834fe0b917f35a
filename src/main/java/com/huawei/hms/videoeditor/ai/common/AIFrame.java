/*
 * Wraps a Bitmap for an analyzer; fromBitmap is the only way to make one, and getBitmap returns
 * that same Bitmap.
 */
package com.huawei.hms.videoeditor.ai.common;

import android.graphics.Bitmap;

/**
 * A picture handed to an analyzer.
 */
public class AIFrame {
    private final Bitmap bitmap;

    private AIFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static AIFrame fromBitmap(Bitmap bitmap) {
        return new AIFrame(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
