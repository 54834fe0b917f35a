package com.huawei.hms.videoeditor.ai.util;

import com.huawei.hms.videoeditor.ai.cloud.LogUtil;

import java.io.Closeable;
import java.io.IOException;

public final class CloseUtils {
    /**
     * Closes the stream if there is one; a failure to close is only logged.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            LogUtil.logError("CloseUtils", "close failed: " + e.getMessage());
        }
    }
}
