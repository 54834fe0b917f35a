package com.huawei.hms.videoeditor.ai.util;

/**
 * Marks the SDK's public API, whose names stay as written.
 */
public @interface KeepOriginal {
}
