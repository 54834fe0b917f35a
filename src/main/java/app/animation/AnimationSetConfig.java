/*
 * Builds one AnimationSet from the BaseConfig entries stored in the container, in index order. For
 * each entry it can log the settings, then builds the child animation. It then applies the entry's
 * restore and reset flags so the next build starts from defaults, and raises the set's fill flags
 * to match the child.
 */
package app.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import container.SparseContainer;

import logging.LogUtil;

public final class AnimationSetConfig extends SparseContainer {
    public final Animation createAnimationSet() {
        // false: each child keeps its own interpolator instead of sharing the set's.
        AnimationSet animationSet = new AnimationSet(false);
        // With no items the set is returned empty.
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                BaseConfig baseConfig = (BaseConfig) this.items.valueAt(i);
                if (LogUtil.isEnabled()) {
                    String str = baseConfig.name;
                    Object[] objArr = new Object[2];
                    StringBuilder sb = new StringBuilder("BaseConfig{interpolator=");
                    AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = baseConfig.interpolator;
                    sb.append(accelerateDecelerateInterpolator == null ? "null" : accelerateDecelerateInterpolator.getClass().getSimpleName());
                    sb.append(", duration=");
                    sb.append(baseConfig.duration);
                    sb.append(", pivotX=");
                    sb.append(0.0f);
                    sb.append(", pivotY=");
                    sb.append(0.0f);
                    sb.append(", fillBefore=");
                    sb.append(false);
                    sb.append(", fillAfter=");
                    sb.append(baseConfig.fillAfter);
                    sb.append('}');
                    objArr[0] = sb.toString();
                    objArr[1] = baseConfig.toString();
                    LogUtil.log(1, str, objArr);
                }
                // Built before the restore and reset below, so the child uses the current
                // duration, interpolator and values; swapping the order would build from defaults.
                Animation createAnimation = baseConfig.createAnimation();
                if (baseConfig.restoreDefaults) {
                    baseConfig.duration = BaseConfig.defaultDuration;
                    baseConfig.interpolator = BaseConfig.defaultInterpolator;
                    baseConfig.fillAfter = true;
                }
                if (baseConfig.resetAfterBuild) {
                    baseConfig.reset();
                }
                // Fill flags are only ever switched on: if any child has fill enabled, before or
                // after, the set does too, and a later child cannot clear it.
                if (createAnimation.isFillEnabled()) {
                    animationSet.setFillEnabled(true);
                }
                if (createAnimation.getFillBefore()) {
                    animationSet.setFillBefore(true);
                }
                if (createAnimation.getFillAfter()) {
                    animationSet.setFillAfter(true);
                }
                animationSet.addAnimation(createAnimation);
            }
        }
        return animationSet;
    }

    public AnimationSetConfig() {
        super(1);
    }
}
