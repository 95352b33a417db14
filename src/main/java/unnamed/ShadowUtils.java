/*
 * Static helpers that turn a shadow size into padding, optionally adding room for a rounded
 * corner.
 */
package unnamed;

/**
 * Padding that a shadow of a given size needs around a (rounded) shape.
 */
public class ShadowUtils {

    /**
     * A corner of radius r curves (1 - cos 45°) * r in from its bounding box at the 45° point; r =
     * 10 gives about 2.93.
     */
    static final double COS_45 = Math.cos(Math.toRadians(45));
    // A shadow reaches further below the shape than beside it.
    static final float SHADOW_MULTIPLIER = 1.5f;

    public static float calculateVerticalPadding(float shadowSize, float cornerRadius, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            // Example: shadow 4, radius 10 gives 4 * 1.5 + 2.93 ≈ 8.93 here and 4 + 2.93 ≈ 6.93
            // horizontally.
            return (float) (shadowSize * SHADOW_MULTIPLIER + (1 - COS_45) * cornerRadius);
        }
        return shadowSize * SHADOW_MULTIPLIER;
    }

    public static float calculateHorizontalPadding(float shadowSize, float cornerRadius, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (shadowSize + (1 - COS_45) * cornerRadius);
        }
        return shadowSize;
    }
}
