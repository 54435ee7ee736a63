// Stand-in for the Bitmovin analytics collector library (com.bitmovin.analytics:collector-bitmovin-player),
// which no registry serves: only the members this project calls.
package com.bitmovin.analytics.api

/** Free custom fields of an analytics sample. */
data class CustomData(val customData1: String? = null, val customData2: String? = null, val customData3: String? = null)
