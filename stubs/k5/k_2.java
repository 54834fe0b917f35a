// Stand-in for k5.k_2, one kind of k5.Policy (an unidentified obfuscated library).
package k5;

public class k_2<T> extends Policy<T> {
    public k_2(t5.PolicyConfig<T, ?> config) {
        super(config);
    }
}
