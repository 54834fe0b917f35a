package com.huawei.hms.videoeditor.ai.cloud;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Divisions of the time-lapse engine: angles to radians, and per-frame costs rounded to a scale.
 */
public final class AngleMath {
    public static double divide(double dividend, double divisor) {
        // Plain double division; a zero divisor gives infinity or NaN, not an exception.
        return dividend / divisor;
    }

    public static float divide(long dividend, int divisor, int scale) {
        // Rounds half up, so 10 divided by 3 at scale 2 is 3.33; a zero divisor throws.
        return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP).floatValue();
    }
}
