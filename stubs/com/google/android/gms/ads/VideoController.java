// Stand-in for the Google Mobile Ads SDK's video controller of an ad (see MobileAds).
package com.google.android.gms.ads;

public final class VideoController {
}
