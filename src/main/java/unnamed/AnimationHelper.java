/*
 * Keeps a single accelerate-then-decelerate interpolator in a static constant, so every animation
 * reuses the same instance.
 */
package unnamed;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Interpolator shared by the floating button's animations.
 */
public class AnimationHelper {

    public static final Interpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();
}
