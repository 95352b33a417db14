/*
 * Floating-button background and shadow behaviour for Lollipop and later, built on FabImplBase.
 * setBackgroundInternal builds a tinted shape, optionally over a border layer, wraps it in a
 * RippleDrawable and gives it to shadowConfig as the view's background. Shadow depth comes from
 * the view's elevation and translationZ: on API 21 they are set directly, on later versions
 * through a StateListAnimator. When shadowConfig has compat padding enabled, applyInset insets the
 * background and getShadowPadding derives padding from the elevation plus the pressed translation.
 */
package unnamed;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RippleShadowButtonImpl extends FabImplBase {

    /**
     * Holds the most recent inset wrapper that applyInset built around rippleDrawable.
     */
    private InsetDrawable insetDrawable;

    public RippleShadowButtonImpl (ViewHost host, ShadowConfig shadowConfig, ShadowContainer.ShadowSize shadowSize) {
        super (host, shadowConfig, shadowSize);
    }

    @Override
    void setBackgroundInternal(ColorStateList backgroundTint, PorterDuff.Mode backgroundTintMode, int borderColor, int borderWidth) {
        // The shape is wrapped so that tint and tint mode can be applied through DrawableCompat.
        shapeDrawable = DrawableCompat.wrap (buildShapeDrawable ());
        DrawableCompat.setTintList (shapeDrawable, backgroundTint);

        if (backgroundTintMode != null) {
            DrawableCompat.setTintMode (shapeDrawable, backgroundTintMode);
        }

        // LayerDrawable draws its layers in array order, so the border sits beneath the tinted
        // shape.
        final Drawable drawable;
        if (borderWidth > 0) {
            borderDrawable = createBorderDrawable(borderWidth, backgroundTint);
            drawable = new LayerDrawable(new Drawable[] {borderDrawable, shapeDrawable});
        } else {
            borderDrawable = null;
            drawable = shapeDrawable;
        }

        // With a null mask layer, the ripple is masked by its content, which is either the shape
        // alone or the shape over the border.
        rippleDrawable = new RippleDrawable(ColorStateList.valueOf(borderColor), drawable, null);
        contentBackground = rippleDrawable;

        shadowConfig.setBackgroundDrawable (rippleDrawable);
    }

    @Override
    void setRippleColor (int rippleColor) {
        // Only a RippleDrawable can take a new colour directly; any other background falls back to
        // the base class handling.
        if (rippleDrawable instanceof RippleDrawable) {
            ((RippleDrawable) rippleDrawable).setColor (ColorStateList.valueOf (rippleColor));
        } else {
            super.setRippleColor (rippleColor);
        }
    }

    @Override
    void setElevationAndTranslation (float elevation, float pressedTranslationZ) {
        // On API 21 the values are set once from the view's current enabled, focused and pressed
        // state. A disabled view gets zero elevation and zero translation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            if (view.isEnabled ())
            {
                view.setElevation (elevation);
                if (view.isFocused () || view.isPressed ()) {
                    view.setTranslationZ (pressedTranslationZ);
                } else {
                    view.setTranslationZ (0);
                }
            } else {
                view.setElevation (0);
                view.setTranslationZ (0);
            }
        } else {
            // A StateListAnimator runs the animator of the first added state set that matches, so
            // the pressed and focused entries must come before the plain enabled one, with the
            // disabled catch-all last.
            StateListAnimator stateListAnimator = new StateListAnimator ();

            // Enabled and Pressed state
            AnimatorSet set = new AnimatorSet ();
            // Elevation jumps at once (duration 0) while translationZ eases to pressedTranslationZ
            // over 100 ms.
            set.play(ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration (0))
                    .with (ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, pressedTranslationZ).setDuration (100));

            set.setInterpolator(animInterpolator);
            stateListAnimator.addState(pressedEnabledStateSet, set);

            // Enabled and Focused state
            set = new AnimatorSet ();
            set.play(ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration (0))
                    .with (ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, pressedTranslationZ).setDuration (100));

            set.setInterpolator(animInterpolator);
            stateListAnimator.addState(focusedEnabledStateSet, set);

            // Enabled and Unpressed state
            set = new AnimatorSet();
            // The start value is the translationZ read when this method runs. The sequence sets
            // elevation, moves to that value, then eases to 0, for about 200 ms in total.
            set.playSequentially(ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration (0),
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, view.getTranslationZ ()).setDuration (100),
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, 0f).setDuration (100));
            set.setInterpolator(animInterpolator);
            stateListAnimator.addState(enabledStateSet, set);

            // Disabled States
            set = new AnimatorSet();
            set.play (ObjectAnimator.ofFloat (view, "elevation", 0f).setDuration (0))
                    .with (ObjectAnimator.ofFloat (view, View.TRANSLATION_Z, 0f).setDuration (0));
            set.setInterpolator (animInterpolator);
            stateListAnimator.addState (emptyStateSet, set);

            view.setStateListAnimator (stateListAnimator);
        }

        // Shadow padding depends on elevation, so it is recomputed after every change when compat
        // padding is on.
        if (shadowConfig.isCompatPaddingEnabled ()) {
            updatePadding ();
        }
    }

    @Override
    public float getElevation () {
        return view.getElevation ();
    }

    @Override
    void onStateChanged(int[] states) {
    }

    @Override
    void onCompatReset() {
    }

    @Override
    void refreshShadow() {
        // No shadow is drawn here, so refreshing only means recomputing padding.
        updatePadding ();
    }

    @Override
    boolean supportsExpandedPadding() {
        return false;
    }

    @Override
    void applyInset(Rect inset) {
        if (shadowConfig.isCompatPaddingEnabled ()) {
            // A new InsetDrawable is built on each call and replaces the view's background; with
            // compat padding off, the bare ripple is restored.
            insetDrawable = new InsetDrawable(rippleDrawable, inset.left, inset.top, inset.right, inset.bottom);
            shadowConfig.setBackgroundDrawable (insetDrawable);
        } else {
            shadowConfig.setBackgroundDrawable (rippleDrawable);
        }
    }

    @Override
    ShadowDelegate createDelegate() {
        return new ShadowDelegateImpl ();
    }

    @Override
    GradientDrawable createShapeDrawable() {
        return new StatefulGradientDrawable ();
    }

    @Override
    void getShadowPadding(Rect rect) {
        if (shadowConfig.isCompatPaddingEnabled ()) {
            // Example: if the padding helpers return 4.2 horizontally and 2.1 vertically, ceil
            // gives a rect of 5, 3, 5, 3. Left equals right and top equals bottom.
            final float maxShadowSize = shadowConfig.getRadius ();
            final float radius = getElevation () + pressedTranslationZ;
            final int hPadding = (int) Math.ceil (ShadowUtils.calculateHorizontalPadding (radius, maxShadowSize, false));
            final int vPadding = (int) Math.ceil (ShadowUtils.calculateVerticalPadding (radius, maxShadowSize, false));
            rect.set (hPadding, vPadding, hPadding, vPadding);
        } else {
            // With compat padding off, no space is reserved for the shadow.
            rect.set(0, 0, 0, 0);
        }
    }

    /**
     * Reporting itself as always stateful makes the view pass state changes to this drawable, so a
     * state-dependent tint from backgroundTint can follow pressed and focused states.
     */
    static class StatefulGradientDrawable extends GradientDrawable {

        @Override
        public boolean isStateful() {
            return true;
        }

    }

}
