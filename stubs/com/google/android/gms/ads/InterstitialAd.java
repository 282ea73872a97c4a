// Stand-in for the ads SDK, which is not served here: no network, no ads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad: loaded once loadAd was called, and closed at once by show(), through the
 * listener's onAdClosed.
 */
public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The ad is loaded at once here; the real one loads over the network and reports later.
     */
    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * This closes at once through the listener, where the real ad is shown full screen first.
     */
    public void show() {
        loaded = false;
        adListener.onAdClosed();
    }
}
