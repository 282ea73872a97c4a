// Stand-in for the ads SDK, which is not served here: no network, no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * This does nothing here; the real call sets up the ads SDK.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
