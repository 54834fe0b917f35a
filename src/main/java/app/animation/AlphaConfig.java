/*
 * Describes a fade between two opacity values and builds an AlphaAnimation from them, taking
 * timing, interpolator and fill from the base class through applyDefaults. reset puts the range
 * back to 0 to 1 and clears modified, while setAlphaFrom changes the start value and marks the
 * config modified.
 */
package app.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AlphaConfig extends BaseConfig<AlphaConfig> {
    public float alphaFrom;
    public float alphaTo;
    public boolean modified;

    static {
        // Preset variants whose reset override gives a fade from 0 to 1 and a fade from 1 to 0;
        // the constructor's reset() call runs the override, so these values hold from
        // construction.
        new AlphaConfig(true, true) {
            @Override
            public final void reset() {
                super.reset();
                setAlphaFrom(0.0f);
                alphaTo = 1.0f;
                modified = true;
            }
        };
        new AlphaConfig(true, true) {
            @Override
            public final void reset() {
                super.reset();
                setAlphaFrom(1.0f);
                alphaTo = 0.0f;
                modified = true;
            }
        };
    }

    /**
     * Configs made this way have both flags false, so AnimationSetConfig neither restores their
     * defaults nor resets them after building.
     */
    public AlphaConfig() {
        super(false, false);
        reset();
    }

    @Override
    public final Animation createAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(this.alphaFrom, this.alphaTo);
        applyDefaults(alphaAnimation);
        return alphaAnimation;
    }

    @Override
    public void reset() {
        this.alphaFrom = 0.0f;
        this.alphaTo = 1.0f;
        this.modified = false;
    }

    public final AlphaConfig setAlphaFrom(float alphaFrom) {
        this.alphaFrom = alphaFrom;
        this.modified = true;
        return this;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AlphaConfig{alphaFrom=");
        sb.append(this.alphaFrom);
        sb.append(", alphaTo=");
        sb.append(this.alphaTo);
        sb.append('}');
        return sb.toString();
    }

    // The flags are ignored; presets always restore defaults and reset after building.
    public AlphaConfig(boolean restoreDefaults, boolean resetAfterBuild) {
        super(true, true);
        reset();
    }
}
