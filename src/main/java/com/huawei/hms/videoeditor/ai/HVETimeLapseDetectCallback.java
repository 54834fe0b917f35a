package com.huawei.hms.videoeditor.ai;

/**
 * Callback of HVEAITimeLapse.detectTimeLapse: the picture's class type, one of the STATE_
 * constants of HVEAITimeLapseOptions (0 when it holds neither sky nor water).
 */
public interface HVETimeLapseDetectCallback {
    /**
     * Compare classType with the STATE_ constants rather than with raw numbers.
     */
    void onResult(int classType);
}
