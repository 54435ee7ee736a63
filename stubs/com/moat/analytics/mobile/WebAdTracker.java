// Stand-in for the Moat viewability SDK's web ad tracker (see MoatFactory): reports nowhere.
package com.moat.analytics.mobile;

public class WebAdTracker {
    private boolean tracking;

    public boolean track() {
        tracking = true;
        return true;
    }

    public void stopTracking() {
        tracking = false;
    }
}
