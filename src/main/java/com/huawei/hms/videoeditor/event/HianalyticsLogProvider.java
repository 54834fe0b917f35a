package com.huawei.hms.videoeditor.event;

import com.huawei.hms.videoeditor.event.log.LogUtil;

/**
 * Posts events while reporting is open; each event is written to the log.
 */
public class HianalyticsLogProvider {
    private static final String TAG = "HianalyticsLogProvider";

    private static final HianalyticsLogProvider INSTANCE = new HianalyticsLogProvider();

    public static HianalyticsLogProvider getInstance() {
        return INSTANCE;
    }

    public void postEvent(BaseEvent event) {
        if (HVEOmHaManager.getInstance().isClosed()) {
            return;
        }
        LogUtil.i(TAG, String.valueOf(event));
    }
}
