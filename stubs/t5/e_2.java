// Stand-in for t5.e_2, the config of an unidentified obfuscated library that retry.PolicyWrapper reads:
// f is its mode, an enum stored as its ordinal + 1 (see o.g).
package t5;

public class e_2<T, B> {
    public int f;
}
