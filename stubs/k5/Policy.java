// Stand-in for k5.Policy, a policy of an unidentified obfuscated library, built from a t5.PolicyConfig
// (see retry.PolicyWrapper); k5.c_2, g, i_2, k_2 and e_2 are its five kinds.
package k5;

public abstract class Policy<T> {
    public final t5.PolicyConfig<T, ?> config;

    protected Policy(t5.PolicyConfig<T, ?> config) {
        this.config = config;
    }
}
