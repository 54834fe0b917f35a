package com.huawei.hms.videoeditor.ai.cloud;

/**
 * Reports how long an operation took from its start time; the reports go to the log.
 */
public final class CostReporter {
    public static void report(boolean success, String event, long startTime) {
        // Cost is wall-clock milliseconds since startTime, taken when the report is made.
        LogUtil.logInfo("CostReporter",
            event + " success=" + success + " cost=" + (System.currentTimeMillis() - startTime) + "ms");
    }
}
