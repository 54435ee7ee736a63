// Stand-in for the Bitmovin analytics collector library (com.bitmovin.analytics:collector-bitmovin-player),
// which no registry serves: only the members this project calls.
package com.bitmovin.analytics.api.ssai

/** Reports server-side ad breaks to the collector. */
interface SsaiApi {
    fun adBreakStart()
    fun adBreakEnd()
}
