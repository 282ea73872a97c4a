// Stand-in for the ads SDK, which is not served here: no network, no ads.
package com.google.android.gms.ads;

/**
 * Told when an interstitial closes.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
