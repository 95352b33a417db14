/*
 * Only getOutline is overridden; drawing and tinting are inherited, and the outline uses the full
 * bounds, not the half-width inset used for the stroke.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;

/**
 * The border for buttons with native elevation: it gives a round outline, so the platform's
 * shadow follows the circle.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ShadowDelegateImpl extends ShadowDelegate {

    @Override
    public void getOutline(Outline outline) {
        outline.setOval(getBounds());
    }
}
