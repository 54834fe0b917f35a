/*
 * Logging helpers that forward to Android's Log after a masking step. The plain e, i and w methods
 * call maskText with xmlFlag false, which hands the text back unchanged. The Throwable overload
 * rebuilds the exception and its whole cause chain as MaskedThrowable copies. Each copy keeps the
 * original stack frames and class name, but maskMessage stars the characters in its message. d
 * discards its input.
 */
package com.huawei.hms.videoeditor.event.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public class LogUtil {
    /**
     * maskText tests one character at a time against this pattern. A single letter, digit or
     * character in the U+4E00–U+9FA5 range matches, while spaces and most punctuation do not.
     */
    public static final Pattern maskPattern = Pattern.compile("[0-9]*[a-z|A-Z]*[\u4E00-\u9FA5]*");

    // Intentionally does nothing
    public static void d(String tag, String content) {
    }

    /**
     * Android log error
     *
     * @param tag         log tag
     * @param content     log content
     */
    public static void e(String tag, String content) {
        if (!TextUtils.isEmpty(content)) {
            String maskedLog = maskText(content, false);
            Log.e(tag, maskedLog);
        }
    }

    /**
     * Android log info
     *
     * @param tag     log tag
     * @param content log content
     */
    public static void i(String tag, String content) {
        if (!TextUtils.isEmpty(content)) {
            String maskedLog = maskText(content, false);
            Log.i(tag, maskedLog);
        }
    }

    /**
     * Android log warn
     *
     * @param tag     log tag
     * @param content log content
     */
    public static void w(String tag, String content) {
        if (!TextUtils.isEmpty(content)) {
            String maskedLog = maskText(content, false);
            Log.w(tag, maskedLog);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        // Logs when there is a message, a throwable, or both. With only a throwable, maskText
        // turns a null message into an empty string.
        if (!TextUtils.isEmpty(msg) || tr != null) {
            String maskedLog = maskText(msg, false);
            MaskedThrowable maskedException = null;

            if (tr != null) {
                maskedException = new MaskedThrowable(tr);
                // Copying the frames keeps the printed trace pointing at the original code rather
                // than at this constructor.
                maskedException.setStackTrace(tr.getStackTrace());
                maskedException.setMessage(maskMessage(tr.getMessage()));

                Throwable cause = tr.getCause();
                MaskedThrowable last = maskedException;
                // Each pass links a masked copy of the next cause onto the previous copy, so a
                // chain A→B→C becomes A'→B'→C'.
                while (cause != null) {
                    MaskedThrowable next = new MaskedThrowable(cause);
                    next.setStackTrace(cause.getStackTrace());
                    next.setMessage(maskMessage(cause.getMessage()));
                    last.cause = next;
                    last = next;
                    cause = cause.getCause();
                }
            }

            Log.e(tag, maskedLog, maskedException);
        }
    }

    /**
     * super() leaves Throwable's own cause unset, so getCause is overridden to read the public
     * cause field instead.
     */
    public static class MaskedThrowable extends Throwable {
        public Throwable cause;
        public Throwable original;
        public String message;

        public MaskedThrowable(Throwable original) {
            super();
            this.original = original;
        }

        @Override
        public String toString() {
            if (original == null) {
                return "";
            }

            String name = original.getClass().getName();

            // For an IOException whose masked message is "*b*d", this gives "java.io.IOException:
            // *b*d". The prefix is not added twice when the message already starts with it.
            if (message != null) {
                String prefix = name + ": ";
                if (!message.startsWith(prefix)) {
                    return prefix + message;
                } else {
                    return message;
                }
            }
            return name;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public Throwable getCause() {
            // A cause that points at this object is reported as no cause, which ends any walk down
            // the chain.
            return cause == this ? null : cause;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    public static String maskMessage(String message) {
        // Null or empty messages come back unchanged.
        if (TextUtils.isEmpty(message)) {
            return message;
        }
        char[] chars = message.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Stars every even index and keeps the length, so "secret" becomes "*e*r*t".
            if(i%2==0){
                chars[i] = '*';
            }
        }
        return new String(chars);
    }

    /**
     * mask text
     *
     * @param sourceTxt source text
     * @param xmlFlag   whether the text is masked
     * @return mask handle log text
     */
    public static String maskText(String sourceTxt, boolean xmlFlag) {
        // When xmlFlag is false or the input is empty, the input is copied through the builder, so
        // null comes back as "".
        StringBuilder builder = new StringBuilder(512);
        String maskedTxt = sourceTxt;
        if (!TextUtils.isEmpty(sourceTxt)) {
            if (xmlFlag) {
                if (!TextUtils.isEmpty(maskedTxt)) {
                    int dataLength = maskedTxt.length();
                    // counts only the characters matching the mask pattern
                    int matchIndex = 1;
                    // A one-character text is always fully starred, even when that character does
                    // not match the pattern.
                    if (1 == dataLength) {
                        maskedTxt = String.valueOf('*');
                    } else {
                        StringBuilder maskedChars = new StringBuilder(dataLength);
                        for (int i = 0; i < dataLength; i++) {
                            char curChar = maskedTxt.charAt(i);
                            if (maskPattern.matcher(String.valueOf(curChar)).matches()) {
                                if (matchIndex % 2 == 0) {
                                    curChar = '*';
                                }
                                matchIndex++;
                            }
                            maskedChars.append(curChar);
                        }
                        maskedTxt = maskedChars.toString();
                    }
                }
                builder.append(maskedTxt);
            } else {
                builder.append(maskedTxt);
            }
        }
        return builder.toString();
    }
}
