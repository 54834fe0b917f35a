package com.huawei.hms.videoeditor.screenrecord.enums;

/**
 * Orientation of the recorded video.
 */
public enum HVEOrientationMode {
    ADAPTIVE,
    PORTRAIT,
    LANDSCAPE
}
