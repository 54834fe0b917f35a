/*
 * Masks strings for logging: mask returns an empty string for null or empty input, returns the
 * input unchanged when hide is false, and otherwise stars out characters; logMasked writes the
 * hidden form to the error log.
 */
package app.util4;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public final class StringMasker {
    /**
     * It is matched against one character at a time, so a match means an ASCII digit, an ASCII
     * letter or a character in the given CJK range.
     */
    public static final Pattern maskablePattern = Pattern.compile("[0-9]*[a-zA-Z]*[\u4e00-\u9fa5]*");

    // When hiding, every second digit, letter or CJK character becomes '*'.
    public static String mask(String source, boolean hide) {
        StringBuilder b = new StringBuilder(512);
        if (!TextUtils.isEmpty(source)) {
            if (hide) {
                if (!TextUtils.isEmpty(source)) {
                    int len = source.length();
                    // A single character becomes '*' whatever it is, even one the pattern does not
                    // match.
                    if (1 == len) {
                        source = String.valueOf('*');
                    } else {
                        int count = 0;
                        StringBuilder data = new StringBuilder(len);
                        for (int i = 0; i < len; i++) {
                            char ch = source.charAt(i);
                            if (maskablePattern.matcher(String.valueOf(ch)).matches()) {
                                // count advances only on matching characters, so other characters
                                // are copied through without shifting the alternation, for example
                                // "ab-12" becomes "a*-1*".
                                ++count;
                                if (count % 2 == 0) {
                                    ch = '*';
                                }
                            }
                            data.append(ch);
                        }
                        source = data.toString();
                    }
                }
            }
            b.append(source);
        }
        return b.toString();
    }

    public static void logMasked(String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        Log.e("HiPkgSignManager", mask(source, true));
    }
}
