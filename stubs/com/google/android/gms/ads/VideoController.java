// Stand-in for the Google Mobile Ads SDK's video controller of an ad (see MobileAds).
package com.google.android.gms.ads;

public final class VideoController {
    /** No ad loads here (every request ends in no fill), so no ad holds a video. */
    public boolean hasVideoContent() {
        return false;
    }
}
