// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): an empty view in the
// layouts where a native ad would show; it loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeExpressAdView extends View {

    /**
     * The ad size and ad unit attributes in attrs go unread; the SDK view reads them.
     */
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
