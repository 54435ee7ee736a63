/*
 * Numeric codes for network conditions, with a reverse lookup.
 */
package com.bitmovin.player.integration.tub.reporting.categories

enum class NetworkConditionCode(val code: Int) {
    Offline(1000),
    PoorNetwork(1001),
    ManifestDownloadFailure(1002),
    SegmentDownloadFailure(1003);

    companion object {
        private val types = entries.associateBy { it.code }
        /**
         * Returns null for unknown codes, so 1002 gives ManifestDownloadFailure and 999 gives
         * null.
         */
        fun findByCode(code: Int) = types[code]
    }
}
