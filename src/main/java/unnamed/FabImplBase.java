/*
 * Holds what every floating-button variant shares and leaves the variant-specific work to
 * subclasses. A subclass fills the drawable fields and reports its shadow padding. updatePadding
 * then takes that padding, lets applyInset adjust it, and hands the result to the ShadowConfig.
 * createDelegate and createShapeDrawable are the factory points a subclass can override to use its
 * own drawable types.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.animation.Interpolator;

import com.pixelmedia.calculatorvault.R;

/**
 * Base of a floating button impl: the view, its shadow settings and drawables, the state sets
 * for the elevation animations and the padding update. Subclasses supply the background and
 * elevation handling.
 */
abstract class FabImplBase {
    /**
     * State arrays for the subclasses' elevation animations: pressed, focused, plain enabled and
     * empty, built once per instance.
     */
    final int[] pressedEnabledStateSet = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    final int[] focusedEnabledStateSet = {android.R.attr.state_focused, android.R.attr.state_enabled};
    final int[] enabledStateSet = {android.R.attr.state_enabled};
    final int[] emptyStateSet = new int[0];
    final Interpolator animInterpolator = AnimationHelper.DEFAULT_INTERPOLATOR;
    /**
     * Scratch rect reused by updatePadding, so no new Rect is made per call; its content is only
     * meaningful during that call.
     */
    private final Rect tmpRect = new Rect();
    final ViewHost view;
    final ShadowConfig shadowConfig;
    final ShadowContainer.ShadowSize shadowSize;
    Drawable shapeDrawable;
    ShadowDelegate borderDrawable;
    Drawable rippleDrawable;
    Drawable contentBackground;
    float pressedTranslationZ;

    FabImplBase(ViewHost view, ShadowConfig shadowConfig, ShadowContainer.ShadowSize shadowSize) {
        this.view = view;
        this.shadowConfig = shadowConfig;
        this.shadowSize = shadowSize;
    }

    abstract void setBackgroundInternal(ColorStateList backgroundTint, PorterDuff.Mode backgroundTintMode, int rippleColor, int borderWidth);

    void setRippleColor(int rippleColor) {
        // With no ripple drawable yet, the color is dropped and not kept for later.
        if (rippleDrawable != null) {
            DrawableCompat.setTintList(rippleDrawable, ColorStateList.valueOf(rippleColor));
        }
    }

    abstract void setElevationAndTranslation(float elevation, float pressedTranslationZ);

    public abstract float getElevation();

    abstract void onStateChanged(int[] states);

    abstract void onCompatReset();

    abstract void refreshShadow();

    abstract void getShadowPadding(Rect rect);

    /**
     * The default answer for variants without expanded padding.
     */
    boolean supportsExpandedPadding() {
        return false;
    }

    /**
     * The default leaves the shadow padding unchanged.
     */
    void applyInset(Rect inset) {
    }

    final void updatePadding() {
        Rect rect = tmpRect;
        // The order matters: the subclass fills rect first, applyInset may change it, and only the
        // result reaches shadowConfig.
        getShadowPadding(rect);
        applyInset(rect);
        shadowConfig.setShadowPadding(rect.left, rect.top, rect.right, rect.bottom);
    }

    ShadowDelegate createBorderDrawable(int borderWidth, ColorStateList backgroundTint) {
        Context context = view.getContext();
        ShadowDelegate shadowDelegate = createDelegate();
        // Four colors from resources for the border gradient, in the order top outer, top inner,
        // end inner, end outer.
        shadowDelegate.setGradientColors(ContextCompat.getColor(context, R.color.design_fab_stroke_top_outer_color), ContextCompat.getColor(context, R.color.design_fab_stroke_top_inner_color), ContextCompat.getColor(context, R.color.design_fab_stroke_end_inner_color), ContextCompat.getColor(context, R.color.design_fab_stroke_end_outer_color));
        shadowDelegate.setBorderWidth(borderWidth);
        // The border takes the same tint list as the background.
        shadowDelegate.setBorderTint(backgroundTint);
        return shadowDelegate;
    }

    ShadowDelegate createDelegate() {
        return new ShadowDelegate();
    }

    GradientDrawable buildShapeDrawable() {
        GradientDrawable drawable = createShapeDrawable();
        // A white oval that gives the button its shape.
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.WHITE);
        return drawable;
    }

    GradientDrawable createShapeDrawable() {
        return new GradientDrawable();
    }
}
