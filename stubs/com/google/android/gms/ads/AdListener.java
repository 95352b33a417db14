// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the listener the app
// gives an interstitial ad; the stand-in never shows an ad, so it is never called.
package com.google.android.gms.ads;

/**
 * The SDK class also has onAdLoaded and onAdFailedToLoad.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
