/*
 * Describes a move from (fromX, fromY) to (toX, toY) and builds a TranslateAnimation from it, each
 * coordinate read either in pixels or as a fraction of the view's own size depending on its
 * isPercentage flag. setFromSides and setToSides turn side codes from GravityUtils into offsets of
 * one or half a view size, and reset returns every value to zero in pixels. Presets in the static
 * block fix one such side at construction, and applyDefaults from the base class adds timing and
 * fill.
 */
package app.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TranslationConfig extends BaseConfig<TranslationConfig> {
    /**
     * Coordinates are offsets from the view's laid-out position; each pairs with the isPercentage
     * flag of the same name.
     */
    public float fromX;
    public float toX;
    public float fromY;
    public float toY;
    public boolean isPercentageFromX;
    public boolean isPercentageToX;
    public boolean isPercentageFromY;
    public boolean isPercentageToY;

    static {
        // Eight presets: the first four start one view size off the left, top, right or bottom and
        // end in place, and the last four start in place and end off that side.
        new TranslationConfig(true, true) {
            @Override
            public final void reset() {
                super.reset();
                setFromSides(2);
            }
        };
        new TranslationConfig(true, true) {
            @Override
            public final void reset() {
                super.reset();
                setFromSides(3);
            }
        };
        new TranslationConfig(true, true) {
            @Override
            public final void reset() {
                super.reset();
                setFromSides(4);
            }
        };
        new TranslationConfig(true, true) {
            @Override
            public final void reset() {
                super.reset();
                setFromSides(5);
            }
        };
        new TranslationConfig(true, true) {
            @Override
            public final void reset() {
                super.reset();
                setToSides(2);
            }
        };
        new TranslationConfig(true, true) {
            @Override
            public final void reset() {
                super.reset();
                setToSides(3);
            }
        };
        new TranslationConfig(true, true) {
            @Override
            public final void reset() {
                super.reset();
                setToSides(4);
            }
        };
        new TranslationConfig(true, true) {
            @Override
            public final void reset() {
                super.reset();
                setToSides(5);
            }
        };
    }

    /**
     * Plain configs start at zero in pixels and keep both flags false, so AnimationSetConfig
     * leaves them as they are after building.
     */
    public TranslationConfig() {
        super(false, false);
        reset();
    }

    @Override
    public final Animation createAnimation() {
        int fromXType;
        int toXType;
        int fromYType;
        int toYType;
        // Example after setFromSides(2): x runs from -1.0 to 0.0 RELATIVE_TO_SELF, so the view
        // starts one width to its left and ends in place; with the flags false the same numbers
        // would be pixels.
        if (this.isPercentageFromX) {
            fromXType = Animation.RELATIVE_TO_SELF;
        } else {
            fromXType = Animation.ABSOLUTE;
        }
        if (this.isPercentageToX) {
            toXType = Animation.RELATIVE_TO_SELF;
        } else {
            toXType = Animation.ABSOLUTE;
        }
        if (this.isPercentageFromY) {
            fromYType = Animation.RELATIVE_TO_SELF;
        } else {
            fromYType = Animation.ABSOLUTE;
        }
        if (this.isPercentageToY) {
            toYType = Animation.RELATIVE_TO_SELF;
        } else {
            toYType = Animation.ABSOLUTE;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXType, this.fromX, toXType, this.toX, fromYType, this.fromY, toYType, this.toY);
        applyDefaults(translateAnimation);
        return translateAnimation;
    }

    @Override
    public void reset() {
        this.fromX = 0.0f;
        this.fromY = 0.0f;
        this.toX = 0.0f;
        this.toY = 0.0f;
        this.isPercentageFromX = false;
        this.isPercentageFromY = false;
        this.isPercentageToX = false;
        this.isPercentageToY = false;
    }

    /**
     * Recomputes only fromX and fromY, and toX and toY keep their values. Codes are OR-ed first,
     * so LEFT with RIGHT gives a horizontal part equal to neither and fromX stays 0, while LEFT
     * with TOP gives (-1, -1). With no codes both stay 0.
     */
    public final TranslationConfig setFromSides(int... sides) {
        this.fromX = 0.0f;
        this.fromY = 0.0f;
        int i = 0;
        for (int side : sides) {
            // An unknown code throws from toGravity after the from values were already zeroed.
            i |= GravityUtils.toGravity(side);
        }
        if (GravityUtils.matchesGravity(2, i)) {
            this.fromX -= 1.0f;
            this.isPercentageFromX = true;
        }
        if (GravityUtils.matchesGravity(4, i)) {
            this.fromX += 1.0f;
            this.isPercentageFromX = true;
        }
        if (GravityUtils.matchesGravity(7, i)) {
            this.fromX += 0.5f;
            this.isPercentageFromX = true;
        }
        if (GravityUtils.matchesGravity(3, i)) {
            this.fromY -= 1.0f;
            this.isPercentageFromY = true;
        }
        if (GravityUtils.matchesGravity(5, i)) {
            this.fromY += 1.0f;
            this.isPercentageFromY = true;
        }
        if (GravityUtils.matchesGravity(8, i)) {
            this.fromY += 0.5f;
            this.isPercentageFromY = true;
        }
        // All four flags end up true, so toX and toY are read as fractions too; pixel values set
        // on them before this call change meaning.
        this.isPercentageToY = true;
        this.isPercentageToX = true;
        this.isPercentageFromY = true;
        this.isPercentageFromX = true;
        return this;
    }

    /**
     * Mirrors setFromSides for the end point, but it sets only the two to flags, so the from
     * values keep their own units; the to-side presets rely on this for their 0-pixel start.
     */
    public final TranslationConfig setToSides(int... sides) {
        this.toX = 0.0f;
        this.toY = 0.0f;
        int i = 0;
        for (int side : sides) {
            i |= GravityUtils.toGravity(side);
        }
        if (GravityUtils.matchesGravity(2, i)) {
            this.toX -= 1.0f;
        }
        if (GravityUtils.matchesGravity(4, i)) {
            this.toX += 1.0f;
        }
        if (GravityUtils.matchesGravity(7, i)) {
            this.toX += 0.5f;
        }
        if (GravityUtils.matchesGravity(3, i)) {
            this.toY -= 1.0f;
        }
        if (GravityUtils.matchesGravity(5, i)) {
            this.toY += 1.0f;
        }
        if (GravityUtils.matchesGravity(8, i)) {
            this.toY += 0.5f;
        }
        this.isPercentageToY = true;
        this.isPercentageToX = true;
        return this;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TranslationConfig{fromX=");
        sb.append(this.fromX);
        sb.append(", toX=");
        sb.append(this.toX);
        sb.append(", fromY=");
        sb.append(this.fromY);
        sb.append(", toY=");
        sb.append(this.toY);
        sb.append(", isPercentageFromX=");
        sb.append(this.isPercentageFromX);
        sb.append(", isPercentageToX=");
        sb.append(this.isPercentageToX);
        sb.append(", isPercentageFromY=");
        sb.append(this.isPercentageFromY);
        sb.append(", isPercentageToY=");
        sb.append(this.isPercentageToY);
        sb.append('}');
        return sb.toString();
    }

    // The flags are ignored; presets always restore defaults and reset after building.
    public TranslationConfig(boolean restoreDefaults, boolean resetAfterBuild) {
        super(true, true);
        reset();
    }
}
