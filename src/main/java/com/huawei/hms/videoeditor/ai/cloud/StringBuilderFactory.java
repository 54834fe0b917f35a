/*
 * Creates string builders, and logs an exception message after appending it to a caller's builder,
 * which stays changed.
 */
package com.huawei.hms.videoeditor.ai.cloud;

public class StringBuilderFactory {

    public static StringBuilder newStringBuilder(String originalString) {
        return new StringBuilder(originalString);
    }

    public static void appendErrorAndLog(Exception e, StringBuilder sb, String flag) {
        sb.append(e.getMessage());
        LogUtil.logError(flag, sb.toString());
    }
}
