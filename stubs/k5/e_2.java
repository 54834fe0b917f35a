// Stand-in for k5.e_2, one kind of k5.Policy (an unidentified obfuscated library).
package k5;

public class e_2<T> extends Policy<T> {
    public e_2(t5.PolicyConfig<T, ?> config) {
        super(config);
    }
}
