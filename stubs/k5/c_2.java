// Stand-in for k5.c_2, one kind of k5.Policy (an unidentified obfuscated library).
package k5;

public class c_2<T> extends Policy<T> {
    public c_2(t5.PolicyConfig<T, ?> config) {
        super(config);
    }
}
