// Stand-in for k5.b_2, a policy of an unidentified obfuscated library, built from a t5.e_2 config
// (see retry.PolicyWrapper); k5.c_2, g, i_2, k_2 and e_2 are its five kinds.
package k5;

public abstract class b_2<T> {
    public final t5.e_2<T, ?> config;

    protected b_2(t5.e_2<T, ?> config) {
        this.config = config;
    }
}
