// Stand-in for the Google Mobile Ads SDK's old network-extras marker (see MobileAds).
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {}
