// Stand-in for o.UnboxedEnum, the enum helper that R8 writes into an app whose enums it turns into ints
// (ordinal + 1, 0 for null); retry.PolicyWrapper calls its ordinal.
package o;

public final class UnboxedEnum {
    /** The ordinal of an enum stored as ordinal + 1. */
    public static int ordinal(int value) {
        return value - 1;
    }
}
