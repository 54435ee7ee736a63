package com.valdano.cnvideoapp.analytics

/**
 * Written from its callers (AdobeAnalyticsEngine): Adobe context data takes string values, so
 * each value is turned into its string and entries without a value are left out.
 */
fun Map<String, Any?>.toStringMap(): Map<String, String> =
    filterValues { it != null }.mapValues { it.value.toString() }
