package com.huawei.hms.videoeditor.ai.cloud;

/**
 * Marker type; callers cast it to TimeLapseCallback before use.
 */
public interface TimeLapseCallback2 {
}
