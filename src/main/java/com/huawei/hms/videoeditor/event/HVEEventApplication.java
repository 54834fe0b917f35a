package com.huawei.hms.videoeditor.event;

import android.content.Context;

import com.huawei.hms.videoeditor.event.log.LogUtil;

/**
 * Entry of the event module: the SDKs call init once with their context, which opens event
 * reporting. The analytics server is not reachable here, so reported events go to the log.
 */
public class HVEEventApplication {
    private static final String TAG = "HVEEventApplication";

    public static void init(Context context) {
        HVEOmHaManager.getInstance().setClosed(false);
        LogUtil.i(TAG, "event reporting opened for " + context.getPackageName());
    }
}
