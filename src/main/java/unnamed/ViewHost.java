/*
 * An ImageButton with only the one-argument constructor, so it can be built in code but not
 * inflated from XML.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageButton;

/**
 * The floating button's own view: the impl classes read its state and set its elevation and
 * background.
 */
public class ViewHost extends ImageButton {

    public ViewHost(Context context) {
        super(context);
    }
}
