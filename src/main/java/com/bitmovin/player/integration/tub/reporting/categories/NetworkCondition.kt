/*
 * Network problems reported as conditions. Each subclass takes its code from NetworkConditionCode
 * and has a fixed message. The private constructor keeps every variant inside this sealed
 * hierarchy, so a when over them can be exhaustive.
 */
package com.bitmovin.player.integration.tub.reporting.categories

sealed class NetworkCondition private constructor(
    override val code: Int,
    override val message: String,
    open val metadata: Metadata
) : Condition {
    data class OfflineCondition(override val metadata: Metadata = emptyMap()) :
        NetworkCondition(NetworkConditionCode.Offline.code, "no internet connectivity", metadata)

    data class PoorNetworkCondition(override val metadata: Metadata = emptyMap()) : NetworkCondition(
        NetworkConditionCode.PoorNetwork.code,
        "segment downloads are taking too long at current network bandwidth",
        metadata
    )

    /**
     * Carries the failing manifest and its status, and metadata defaults to an empty map.
     */
    data class ManifestDownloadFailureCondition(
        val problemManifest: String,
        val status: Int,
        override val metadata: Metadata = emptyMap()
    ) : NetworkCondition(NetworkConditionCode.ManifestDownloadFailure.code, "manifest failed to load", metadata)

    data class SegmentDownloadFailureCondition(
        val problemSegment: String,
        val status: Int,
        override val metadata: Metadata = emptyMap()
    ) : NetworkCondition(NetworkConditionCode.SegmentDownloadFailure.code, "segment failed to load", metadata)
}
