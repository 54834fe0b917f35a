// Stand-in for o.g, the enum helper that R8 writes into an app whose enums it turns into ints
// (ordinal + 1, 0 for null); retry.PolicyWrapper calls its b.
package o;

public final class g {
    /** The ordinal of an enum stored as ordinal + 1. */
    public static int b(int value) {
        return value - 1;
    }
}
