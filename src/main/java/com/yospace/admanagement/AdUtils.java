/*
 * Static helpers used by the ad classes. They build a click-tracking event only when there are
 * URLs to report, check that a list of VAST properties has a non-empty width and a non-empty
 * height, and tell every resource in a map to prefetch at one time offset.
 */
package com.yospace.admanagement;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public class AdUtils {
    private AdUtils() {

    }
    static TrackingEvent2 getClickTrackingReport(List<String> report, String time) {
        // An empty report list gives null rather than an event with no URLs, so callers must check
        // for null.
        return report.isEmpty() ? null : new TrackingEvent2(time, report);
    }
    static boolean isValidSize(List<VastProperty> properties) {
        VastProperty vWidth = null;
        VastProperty vHeight = null;

        for(VastProperty vp : properties) {
            if("width".equals(vp.getName()) && !TextUtils.isEmpty(vp.getValue())) {
                vWidth = vp;
            } else if("height".equals(vp.getName()) && !TextUtils.isEmpty(vp.getValue())) {
                vHeight = vp;
            }
        }

        // Both properties must be found, and the order they appear in does not matter; a later
        // duplicate name replaces an earlier one.
        return (vWidth != null) && (vHeight != null);
    }
    static void prefetch(Map<AdResource.ResourceType, AdResource> resources, int timeOffset) {
        for (Map.Entry<AdResource.ResourceType, AdResource> entry : resources.entrySet()) {
            entry.getValue().prefetch(timeOffset);
        }
    }
}
