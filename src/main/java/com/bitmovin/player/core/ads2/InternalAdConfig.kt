/*
 * Value holder for companion containers (nullable), the casting discard flag and the IMA config.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.CompanionAdContainer
import com.bitmovin.player.core.ads4.ImaConfig

data class InternalAdConfig(
    val companionAdContainers: List<CompanionAdContainer>?,
    val discardAdsWhileCasting: Boolean,
    val imaConfig: ImaConfig,
)
