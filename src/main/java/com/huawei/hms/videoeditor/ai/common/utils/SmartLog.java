package com.huawei.hms.videoeditor.ai.common.utils;

import com.huawei.hms.videoeditor.event.log.LogUtil;

/**
 * The SDK's logger: the masking log of the event module.
 */
public class SmartLog extends LogUtil {
    /**
     * Appends the throwable's toString, not its stack trace.
     */
    public static void w(String tag, String content, Throwable tr) {
        w(tag, content + " " + tr);
    }
}
