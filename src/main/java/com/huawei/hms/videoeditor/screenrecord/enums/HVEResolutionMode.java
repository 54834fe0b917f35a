package com.huawei.hms.videoeditor.screenrecord.enums;

/**
 * Video resolution of the recording; the value is the short side in pixels.
 */
public enum HVEResolutionMode {
    RES_480P(480),
    RES_720P(720),
    RES_1080P(1080);

    private final int value;

    HVEResolutionMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
