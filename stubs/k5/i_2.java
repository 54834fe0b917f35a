// Stand-in for k5.i_2, one kind of k5.Policy (an unidentified obfuscated library).
package k5;

public class i_2<T> extends Policy<T> {
    public i_2(t5.PolicyConfig<T, ?> config) {
        super(config);
    }
}
