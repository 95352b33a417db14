/*
 * A Drawable that strokes an oval inset by half the border width. The setters store the width, the
 * four end colours and the tint, then invalidate. draw builds a fresh vertical LinearGradient on
 * every call, with the state's tint colour as the middle stop. onStateChange keeps tintColor in
 * step with the drawable state and reports a change only when the resolved colour actually
 * differs, which is what triggers a redraw.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * The floating button's round border: a ring of the border width, shaded from the top colours
 * through the button's tint to the end colours.
 */
public class ShadowDelegate extends Drawable {

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF rect = new RectF();
    float borderWidth;
    int topOuterColor;
    int topInnerColor;
    int endInnerColor;
    int endOuterColor;
    ColorStateList borderTint;
    /**
     * The tint resolved for the current state; it stays 0 (transparent) until a non-null tint is
     * set, and keeps its last value if the tint is later set to null.
     */
    int tintColor;

    public ShadowDelegate() {
        // Stroke style, so drawOval draws a ring instead of filling the disc.
        paint.setStyle(Paint.Style.STROKE);
    }

    void setGradientColors(int topOuterColor, int topInnerColor, int endInnerColor, int endOuterColor) {
        this.topOuterColor = topOuterColor;
        this.topInnerColor = topInnerColor;
        this.endInnerColor = endInnerColor;
        this.endOuterColor = endOuterColor;
        invalidateSelf();
    }

    void setBorderWidth(float width) {
        borderWidth = width;
        paint.setStrokeWidth(width);
        invalidateSelf();
    }

    void setBorderTint(ColorStateList tint) {
        borderTint = tint;
        if (tint != null) {
            // Resolved against the current state right away, since onStateChange only runs when
            // the state later changes.
            tintColor = tint.getColorForState(getState(), tint.getDefaultColor());
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float half = borderWidth / 2f;
        // The stroke is centred on the path, so insetting by half the width keeps it inside the
        // bounds: bounds 0..100 with width 4 give an oval at 2..98 whose stroke covers 0..100.
        rect.set(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half);
        // Null positions spread the five colours evenly, so the tint sits at the vertical middle;
        // CLAMP repeats the end colours beyond the rect.
        paint.setShader(new LinearGradient(0, rect.top, 0, rect.bottom,
                new int[]{topOuterColor, topInnerColor, tintColor, endInnerColor, endOuterColor},
                null, Shader.TileMode.CLAMP));
        canvas.drawOval(rect, paint);
    }

    @Override
    public boolean isStateful() {
        return borderTint != null && borderTint.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        if (borderTint != null) {
            // Falls back to the current tint when the state has no entry, so an unmatched state
            // reports no change.
            int color = borderTint.getColorForState(state, tintColor);
            if (color != tintColor) {
                tintColor = color;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return borderWidth > 0 ? PixelFormat.TRANSLUCENT : PixelFormat.TRANSPARENT;
    }
}
