/*
 * Shared base for a floating button's drawing helper. It holds the content, shadow, border and
 * ripple drawables, the elevation and pressed translation, and a visibility state, and leaves
 * tinting, shadows and the show and hide animations to subclasses. The elevation and
 * pressed-translation setters always pass both values together to setElevationAndTranslation.
 * updatePadding asks the subclass for shadow padding, lets applyInset adjust it, then hands it to
 * the ShadowConfig. A pre-draw listener, added only when a subclass reports expanded-padding
 * support, calls updateOnPreDraw before each frame until it is detached.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;

import com.pixelmedia.calculatorvault.R;

public abstract class FloatingButtonImpl {
    static final Interpolator INTERPOLATOR = AnimationHelper.DEFAULT_INTERPOLATOR;
    /**
     * State sets for building state lists in subclasses; EMPTY_STATE_SET is zero-length, which in
     * a state list matches any state.
     */
    static final int[] PRESSED_ENABLED_STATE_SET = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    static final int[] FOCUSED_ENABLED_STATE_SET = {android.R.attr.state_focused, android.R.attr.state_enabled};
    static final int[] ENABLED_STATE_SET = {android.R.attr.state_enabled};
    static final int[] EMPTY_STATE_SET = new int[0];
    /**
     * Scratch rect reused by every updatePadding call instead of allocating a new one.
     */
    private final Rect tmpRect = new Rect();
    Drawable contentDrawable;
    float elevation;
    final ShadowConfig shadowConfig;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * Starts at 0 and is compared against 1 and 2 by shouldAnimateShow and shouldAnimateHide.
     */
    int visibilityState = 0;
    final ShadowContainer.ShadowSize shadowSize;
    Drawable shadowDrawable;
    ShadowDelegate borderDelegate;
    Drawable rippleDrawable;
    final ViewHost viewHost;
    float pressedTranslationZ;

    FloatingButtonImpl(ViewHost viewHost, ShadowConfig shadowConfig, ShadowContainer.ShadowSize shadowSize) {
        this.viewHost = viewHost;
        this.shadowConfig = shadowConfig;
        this.shadowSize = shadowSize;
    }

    public abstract float getElevation();

    public abstract void setRippleColor(int color);

    public abstract void setBackgroundTintList(ColorStateList colorStateList);

    public abstract void setBackgroundInternal(ColorStateList colorStateList, PorterDuff.Mode mode, int rippleColor, int borderWidth);

    public abstract void setBackgroundTintMode(PorterDuff.Mode mode);

    abstract void getShadowPadding(Rect rect);

    abstract void setElevationAndTranslation(float elevation, float translationZ);

    /**
     * The subclass is called only when the value changes, with the current pressed translation.
     * For example, setElevation(6) twice gives one call.
     */
    public final void setElevation(float value) {
        if (this.elevation != value) {
            this.elevation = value;
            setElevationAndTranslation(value, this.pressedTranslationZ);
        }
    }

    /**
     * Same pattern as setElevation: a change re-applies the current elevation together with the
     * new translation.
     */
    public final void setPressedTranslationZ(float translationZ) {
        if (this.pressedTranslationZ != translationZ) {
            this.pressedTranslationZ = translationZ;
            setElevationAndTranslation(this.elevation, translationZ);
        }
    }

    public final Drawable getContentDrawable() {
        return this.contentDrawable;
    }

    /**
     * Order matters: shadowConfig receives only the padding after applyInset has changed it.
     */
    public final void updatePadding() {
        Rect rect = this.tmpRect;
        getShadowPadding(rect);
        applyInset(rect);
        this.shadowConfig.setShadowPadding(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * No-op hook that subclasses may override to change the padding before it is stored.
     */
    void applyInset(Rect inset) {
    }

    public abstract void onCompatReset();

    public abstract void onStateChanged(int[] state);

    /**
     * The base supportsExpandedPadding returns false, so only a subclass that overrides it gets
     * the listener.
     */
    public void attachPreDrawListener() {
        if (supportsExpandedPadding()) {
            ensurePreDrawListener();
            this.viewHost.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
        }
    }

    /**
     * Dropping the reference makes the next attach build a new listener; with no listener this
     * does nothing.
     */
    public void detachPreDrawListener() {
        if (this.preDrawListener != null) {
            this.viewHost.getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
            this.preDrawListener = null;
        }
    }

    boolean supportsExpandedPadding() {
        return false;
    }

    /**
     * The delegate comes from createDelegate, so a subclass can supply its own type, coloured here
     * from four stroke colour resources.
     */
    ShadowDelegate createBorderDrawable(int borderWidth, ColorStateList backgroundTint) {
        Context context = this.viewHost.getContext();
        ShadowDelegate shadowDelegate = createDelegate();
        shadowDelegate.setGradientColors(ContextCompat.getColor(context, R.color.design_fab_stroke_top_outer_color), ContextCompat.getColor(context, R.color.design_fab_stroke_top_inner_color), ContextCompat.getColor(context, R.color.design_fab_stroke_end_inner_color), ContextCompat.getColor(context, R.color.design_fab_stroke_end_outer_color));
        shadowDelegate.setBorderWidth(borderWidth);
        shadowDelegate.setBorderTint(backgroundTint);
        return shadowDelegate;
    }

    ShadowDelegate createDelegate() {
        return new ShadowDelegate();
    }

    void updateOnPreDraw() {
    }

    /**
     * Built once and reused; onPreDraw returns true, so drawing always proceeds after
     * updateOnPreDraw.
     */
    private void ensurePreDrawListener() {
        if (this.preDrawListener == null) {
            this.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    FloatingButtonImpl.this.updateOnPreDraw();
                    return true;
                }
            };
        }
    }

    /**
     * Uses createShapeDrawable, so an override there also changes this white oval.
     */
    GradientDrawable createOvalDrawable() {
        GradientDrawable shapeDrawable = createShapeDrawable();
        shapeDrawable.setShape(GradientDrawable.OVAL);
        shapeDrawable.setColor(Color.WHITE);
        return shapeDrawable;
    }

    GradientDrawable createShapeDrawable() {
        return new GradientDrawable();
    }

    public abstract void refreshShadow();

    public abstract void hide(VisibilityListener listener, boolean fromUser);

    public abstract void show(VisibilityListener listener, boolean fromUser);

    /**
     * If the view is visible, animate only when visibilityState is 1. Otherwise animate unless it
     * is 2.
     */
    boolean shouldAnimateShow() {
        if (this.viewHost.getVisibility() == View.VISIBLE) {
            return this.visibilityState == 1;
        }
        return this.visibilityState != 2;
    }

    /**
     * Mirror of shouldAnimateShow: if the view is not visible, animate only when visibilityState
     * is 2; otherwise animate unless it is 1.
     */
    boolean shouldAnimateHide() {
        if (this.viewHost.getVisibility() != View.VISIBLE) {
            return this.visibilityState == 2;
        }
        return this.visibilityState != 1;
    }

    public interface VisibilityListener {
        void onHidden();

        void onShown();
    }
}
