/*
 * Translates small integer side codes into Gravity flags and tests a combined gravity against one
 * side; it also maps a few codes to other codes and to policy names.
 */
package app.animation;

import android.view.Gravity;

public final class GravityUtils {
    public static boolean matchesGravity(int sides, int gravity) {
        int expected = toGravity(sides);
        // Matches when either the horizontal or the vertical part alone equals the side's flag;
        // for code 1 the flag is 0, so any gravity missing one of the two parts matches.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == expected || (gravity & Gravity.VERTICAL_GRAVITY_MASK) == expected) {
            return true;
        }
        return false;
    }

    // Maps a side constant to its Gravity flags.
    public static int toGravity(int sides) {
        if (sides == 1) {
            return 0;
        }
        if (sides == 2) {
            return Gravity.LEFT;
        }
        if (sides == 3) {
            return Gravity.TOP;
        }
        if (sides == 4) {
            return Gravity.RIGHT;
        }
        if (sides == 5) {
            return Gravity.BOTTOM;
        }
        if (sides == 6) {
            return Gravity.CENTER;
        }
        if (sides == 7) {
            return Gravity.CENTER_HORIZONTAL;
        }
        if (sides == 8) {
            return Gravity.CENTER_VERTICAL;
        }
        // Codes outside 1 to 8 throw NullPointerException, which throw null raises.
        throw null;
    }

    public static int toDirection(int gravity) {
        if (gravity == 1) {
            return 2;
        }
        if (gravity == 2) {
            return 5;
        }
        if (gravity == 3) {
            return 0;
        }
        throw null;
    }

    public static String workRequestPolicyName(int policy) {
        // Any code other than 1 or 2 yields the text "null", not a null reference.
        return policy != 1 ? policy != 2 ? "null" : "DROP_WORK_REQUEST" : "RUN_AS_NON_EXPEDITED_WORK_REQUEST";
    }
}
