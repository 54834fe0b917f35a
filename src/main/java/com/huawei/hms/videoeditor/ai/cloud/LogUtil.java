/*
 * Provides logging helpers over android.util.Log that skip empty messages and can mask characters
 * before output. Info, warning and error calls pass the message unmasked, and verbose and trace
 * calls do nothing, so messages sent to them are never written. logErrorWithThrowable copies a
 * throwable and its cause chain into LogThrowable wrappers whose messages are masked by
 * maskEvenChars, so the stack traces print while the exception text is partly hidden.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

/**
 * Log utils
 *
 */
public class LogUtil {
    /**
     * Each character is tested alone, so it matches a single digit, an ASCII letter, the literal
     * '|' inside the class, or a character in the range U+4E00 to U+9FA5.
     */
    public static final Pattern maskPattern = Pattern
            .compile("[0-9]*[a-z|A-Z]*[\u4e00-\u9fa5]*");

    /**
     * Remove sensitive information from the log and leave only necessary information.
     * Every second letter, digit or Chinese character is replaced with '*'.
     *
     * @param message raw message
     * @return masked message
     */
    public static String maskSensitive(String message) {
        if (TextUtils.isEmpty(message)) {
            return message;
        }
        int inLength = message.length();
        // A single-character message is fully masked, whatever that character is.
        if (1 == inLength) {
            return String.valueOf('*');
        }
        StringBuilder sb = new StringBuilder(inLength);
        // Counts matching characters only, starting at 1, so even-numbered matches are masked:
        // "ab-cd" becomes "a*-c*" because '-' does not advance the count.
        int matchCount = 1;
        for (int index = 0; index < inLength; index++) {
            char c = message.charAt(index);
            String s = String.valueOf(c);
            // 匹配出中文字符，数字和字母，每隔一个替换成*
            if (maskPattern.matcher(s).matches()) {
                if (matchCount % 2 == 0) {
                    c = '*';
                }
                matchCount++;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static String formatLogMessage(String message, boolean maskSensitive) {
        // Null or empty input yields an empty string; 512 is only the starting capacity.
        StringBuilder builder = new StringBuilder(512);
        if (!TextUtils.isEmpty(message)) {
            if (maskSensitive) {
                builder.append(maskSensitive(message));
            } else {
                builder.append(message);
            }
        }
        return builder.toString();
    }

    public static String maskEvenChars(String message) {
        if (TextUtils.isEmpty(message)) return message;
        char[] msgArr = message.toCharArray();
        for (int i = 0; i < msgArr.length; i++) {
            // Masks by position, not by character class: "abcd" becomes "*b*d", and spaces or
            // punctuation at even indices are masked too.
            if (i % 2 == 0) {
                msgArr[i] = '*';
            }
        }
        return new String(msgArr);
    }

    /**
     * Stands in for a logged throwable: it keeps the original only for its class name, while its
     * message and cause are set separately to masked text and wrapped causes.
     */
    public static class LogThrowable extends Throwable {
        public String message;

        public Throwable cause;

        public Throwable original;

        @Override
        public String toString() {
            // Without an original there is no class name, so the text is empty.
            if (original == null) {
                return "";
            }
            String s = original.getClass().getName();
            if (message != null) {
                s = (s + ": ");
                // If the message already begins with "ClassName: ", it is used as is so the prefix
                // is not repeated; otherwise the result is "ClassName: message".
                if (!message.startsWith(s)) {
                    s += message;
                } else {
                    s = message;
                }
            }
            return s;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public Throwable getCause() {
            // A cause pointing at this wrapper is reported as no cause.
            if (cause == this) {
                return null;
            }
            return cause;
        }

        @Override
        public String getMessage() {
            return message;
        }

        public LogThrowable(Throwable th) {
            original = th;
        }
    }

    /**
     * log info level message
     *
     * @param flag    LOG  TAG
     * @param message log message
     */
    public static void logInfo(String flag, String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.i(flag, formatLogMessage(message, false));
        }
    }

    public static void logWarning(String flag, String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.w(flag, formatLogMessage(message, false));
        }
    }

    public static void logError(String flag, String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.e(flag, formatLogMessage(message, false));
        }
    }

    // Verbose logging is disabled.
    public static void logVerbose(String flag, String message) {
    }

    /**
     * Trace level logging is disabled; this method does nothing.
     *
     * @param tag     parameter tag name
     * @param num     log message index
     * @param message details
     */
    public static void logTrace(String tag, String num, String message) {
    }

    /**
     * Print log records with exceptions at the error level.
     *
     * @param tag       The tag name
     * @param message   details
     * @param throwable Exception information
     */
    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        // Logs when either a message or a throwable is present; with no throwable, Log.e gets a
        // null throwable.
        if (!TextUtils.isEmpty(message) || null != throwable) {
            String formatMessage = formatLogMessage(message, false);
            LogThrowable logThrowable = throwable == null ? null : new LogThrowable(throwable);
            if (throwable != null) {
                logThrowable.setStackTrace(throwable.getStackTrace());
                logThrowable.setMessage(maskEvenChars(throwable.getMessage()));
                Throwable cause = throwable.getCause();
                LogThrowable last = logThrowable;
                // Walks the cause chain and links a masked wrapper for each cause to the previous
                // one, so the logged chain keeps the original order and stack traces.
                while (cause != null) {
                    LogThrowable next = new LogThrowable(cause);
                    next.setStackTrace(cause.getStackTrace());
                    next.setMessage(maskEvenChars(cause.getMessage()));
                    last.cause = next;
                    cause = cause.getCause();
                    last = next;
                }
            }
            Log.e(tag, formatMessage, logThrowable);
        }
    }
}
