// Stand-in for the floating action button of an outside Material Design UI library (not served
// from Maven Central): a plain view that can be shown, hidden and clicked.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws nothing, unlike the library's round icon button.
 */
public class ButtonFloat extends View {

    public ButtonFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
