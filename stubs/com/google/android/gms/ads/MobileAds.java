// Stand-in for the Google Mobile Ads SDK (no registry serves the version the code is written
// against). Ads are a service that is not rebuilt here: every ad request ends in "no fill".
package com.google.android.gms.ads;

public final class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {}

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
