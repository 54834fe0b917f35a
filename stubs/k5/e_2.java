// Stand-in for k5.e_2, one kind of k5.b_2 policy (an unidentified obfuscated library).
package k5;

public class e_2<T> extends b_2<T> {
    public e_2(t5.e_2<T, ?> config) {
        super(config);
    }
}
