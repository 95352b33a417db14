/*
 * Calls run both ways: the impl reads the radius and the compat-padding flag, then writes back the
 * padding and background it derives.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * What the floating button offers its impl: the shadow radius, whether compat padding is on, and
 * where the background and the shadow padding go.
 */
public interface ShadowConfig {

    float getRadius();

    void setShadowPadding(int left, int top, int right, int bottom);

    void setBackgroundDrawable(Drawable background);

    boolean isCompatPaddingEnabled();
}
