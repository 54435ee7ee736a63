// Stand-in for the Moat viewability SDK's factory (MoatFactory), which no registry serves: an ad
// measurement service; the trackers it makes report nowhere.
package com.moat.analytics.mobile;

import android.app.Activity;
import android.view.ViewGroup;

public class MoatFactory {
    public static MoatFactory create(Activity activity) {
        return new MoatFactory();
    }

    public WebAdTracker createWebAdTracker(ViewGroup adView) {
        return new WebAdTracker();
    }
}
