// Stand-in for the ads SDK, which is not served here: no network, no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The banner's place in a layout; it shows only what the layout gives it.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This loads nothing, while the real AdView requests and shows a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
