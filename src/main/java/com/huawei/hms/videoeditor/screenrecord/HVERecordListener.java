package com.huawei.hms.videoeditor.screenrecord;

import com.huawei.hms.videoeditor.screenrecord.data.HVERecordFile;
import com.huawei.hms.videoeditor.screenrecord.enums.HVEErrorCode;
import com.huawei.hms.videoeditor.screenrecord.enums.HVERecordState;

/**
 * Receives the events of a screen recording; set with HVERecord.init.
 */
public interface HVERecordListener {
    /**
     * Called once a second while recording, with the seconds recorded so far.
     */
    void onRecordProgress(int duration);

    void onRecordStateChange(HVERecordState state);

    /**
     * Called with the finished recording file.
     */
    void onRecordComplete(HVERecordFile file);

    void onRecordError(HVEErrorCode errorCode, String message);
}
