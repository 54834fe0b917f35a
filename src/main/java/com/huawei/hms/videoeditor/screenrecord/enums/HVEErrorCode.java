package com.huawei.hms.videoeditor.screenrecord.enums;

/**
 * Error codes passed to HVERecordListener.onRecordError.
 */
public enum HVEErrorCode {
    SERVICE_ERROR,
    ON_RECORD,
    LOW_MEMORY,
    PERMISSION_ERROR
}
