/*
 * Holds the timing settings shared by the animation configs and writes them onto a built
 * Animation. Subclasses supply createAnimation and may override reset, and the two final flags
 * tell AnimationSetConfig what to do with a config after each build.
 */
package app.animation;

import android.content.res.Resources;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

public abstract class BaseConfig<T> {
    /**
     * Read once at class load from the system's medium animation time resource, in milliseconds.
     */
    public static final long defaultDuration = ((long) Resources.getSystem().getInteger(android.R.integer.config_mediumAnimTime));
    public static final AccelerateDecelerateInterpolator defaultInterpolator = new AccelerateDecelerateInterpolator();
    // Restore duration, interpolator and fillAfter after an animation was built.
    public final boolean restoreDefaults;
    // Call reset() after an animation was built.
    public final boolean resetAfterBuild;
    public long duration;
    public boolean fillAfter;
    public AccelerateDecelerateInterpolator interpolator;
    public String name = getClass().getSimpleName();

    public BaseConfig(boolean restoreDefaults, boolean resetAfterBuild) {
        this.interpolator = defaultInterpolator;
        this.duration = defaultDuration;
        this.fillAfter = true;
        this.restoreDefaults = restoreDefaults;
        this.resetAfterBuild = resetAfterBuild;
    }

    public final void applyDefaults(Animation animation) {
        // fillBefore is forced off, while fillAfter follows the field, which starts true.
        animation.setFillBefore(false);
        animation.setFillAfter(this.fillAfter);
        animation.setDuration(this.duration);
        animation.setInterpolator(this.interpolator);
    }

    public abstract Animation createAnimation();

    public void reset() {
    }
}
