package com.huawei.hms.videoeditor.screenrecord.enums;

/**
 * State of the screen recording.
 */
public enum HVERecordState {
    NONE,
    START,
    STOP
}
