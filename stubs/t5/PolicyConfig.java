// Stand-in for t5.PolicyConfig, the config of an unidentified obfuscated library that retry.PolicyWrapper reads:
// mode is an enum stored as its ordinal + 1 (see o.UnboxedEnum).
package t5;

public class PolicyConfig<T, B> {
    public int mode;
}
