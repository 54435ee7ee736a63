package com.bitmovin.player.api.casting

/** How the player casts to remote devices. */
data class RemoteControlConfig(
    val isCastEnabled: Boolean = false,
    val stopCastingOnError: Boolean = true,
    val sendManifestRequestsWithCredentials: Boolean = false,
    val sendSegmentRequestsWithCredentials: Boolean = false,
    val sendDrmLicenseRequestsWithCredentials: Boolean = false,
    val receiverStylesheetUrl: String? = null,
    val customReceiverConfig: Map<String, String> = emptyMap(),
)
