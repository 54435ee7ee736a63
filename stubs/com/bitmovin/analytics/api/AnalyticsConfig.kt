// Stand-in for the Bitmovin analytics collector library (com.bitmovin.analytics:collector-bitmovin-player),
// which no registry serves: only the members this project calls.
package com.bitmovin.analytics.api

/** The analytics license key and where the collector reports to. */
data class AnalyticsConfig(val licenseKey: String, val backendUrl: String? = null)
