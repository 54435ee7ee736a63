// Stand-in for the Bitmovin analytics collector library (com.bitmovin.analytics:collector-bitmovin-player),
// which no registry serves: only the members this project calls.
package com.bitmovin.analytics.api

/** Metadata sent with every analytics sample of a player. */
data class DefaultMetadata(val cdnProvider: String? = null, val customUserId: String? = null, val customData: CustomData = CustomData())
