// Stand-in for the ads SDK, which is not served here: no network, no ads.
package com.google.android.gms.ads;

/**
 * A request for an ad; the stand-in keeps nothing of it.
 */
public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {

        /**
         * The device id is dropped here; the real builder keeps it for test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
