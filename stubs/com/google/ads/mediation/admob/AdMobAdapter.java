// Stand-in for the Google Mobile Ads SDK's AdMob mediation adapter, named as the key of the
// network extras of a request (see MobileAds).
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
