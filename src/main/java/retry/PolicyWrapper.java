/*
 * Wraps a PolicyConfig and builds one Policy from it, its class chosen by the config's mode
 * ordinal 0 to 4; clone builds a new wrapper on the same config, so the choice runs again and
 * yields a new policy object.
 */
package retry;

import java.util.Objects;

import retry.b_2;
import k5.c_2;
import k5.i_2;
import k5.k_2;
import k5.Policy;

import o.UnboxedEnum;

import t5.PolicyConfig;

public final class PolicyWrapper<T> implements b_2<T> {
    public PolicyConfig<T, ? extends PolicyConfig> config;
    public Policy<T> policy = null;

    public PolicyWrapper(PolicyConfig<T, ? extends PolicyConfig> config) {
        this.config = config;
        // Pick the policy that matches the mode of the given config.
        switch (UnboxedEnum.ordinal(config.mode)) {
            case 0:
                this.policy = new c_2<>(config);
                break;
            case 1:
                this.policy = new k5.g<>(config);
                break;
            case 2:
                this.policy = new k_2<>(config);
                break;
            case 3:
                this.policy = new i_2<>(config);
                break;
            case 4:
                this.policy = new k5.e_2<>(config);
                break;
        }
        // These checks run after the switch: a null config already fails reading config.mode, and
        // a mode outside 0 to 4 leaves policy null and throws "policy == null".
        Objects.requireNonNull(config);
        Objects.requireNonNull(this.policy, "policy == null");
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return new PolicyWrapper<>(this.config);
    }
}
