/*
 * Carries a source id with its SourceConfig, which is encoded by the serializer registered
 * contextually for that type.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.source.SourceConfig
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
internal data class SourceSurrogate(
    val id: String,
    @Contextual
    val config: SourceConfig,
)
