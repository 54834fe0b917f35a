package com.huawei.hms.videoeditor.ai.cloud;

/**
 * Reports the SDK's analytics events: the event, whether it succeeded, its values and error code,
 * its cost and the media's resolution and size. The analytics server is not reachable here, so
 * events go to the log.
 */
public final class AnalyticsReporter {
    /**
     * Only logs. Arguments are positional, and cost comes after extra.
     */
    public static void report(boolean success, String event, double value, String errorCode, double count,
        String extra, double cost, String resolution, String size) {
        // Every field is written, even empty ones, so each log line keeps the same shape.
        LogUtil.logInfo("AnalyticsReporter", event + " success=" + success + " value=" + value + " errorCode="
            + errorCode + " count=" + count + " extra=" + extra + " cost=" + cost + " resolution=" + resolution
            + " size=" + size);
    }
}
