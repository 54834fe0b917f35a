// Stand-in for k5.g, one kind of k5.Policy (an unidentified obfuscated library).
package k5;

public class g<T> extends Policy<T> {
    public g(t5.PolicyConfig<T, ?> config) {
        super(config);
    }
}
