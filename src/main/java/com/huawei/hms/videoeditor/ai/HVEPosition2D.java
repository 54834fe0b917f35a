package com.huawei.hms.videoeditor.ai;

/**
 * A point on an image, in its pixels: the points that pick the object to segment.
 */
public class HVEPosition2D {
    /**
     * Both coordinates are in the image's pixels, not normalised.
     */
    public float xPos;

    public float yPos;

    public HVEPosition2D(float xPos, float yPos) {
        this.xPos = xPos;
        this.yPos = yPos;
    }
}
