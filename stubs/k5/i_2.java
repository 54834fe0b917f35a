// Stand-in for k5.i_2, one kind of k5.b_2 policy (an unidentified obfuscated library).
package k5;

public class i_2<T> extends b_2<T> {
    public i_2(t5.e_2<T, ?> config) {
        super(config);
    }
}
