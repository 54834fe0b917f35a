// Stand-in for k5.g, one kind of k5.b_2 policy (an unidentified obfuscated library).
package k5;

public class g<T> extends b_2<T> {
    public g(t5.e_2<T, ?> config) {
        super(config);
    }
}
