/*
 * Serializable holder whose data field is encoded with NexusIdizer.
 */
package com.valdano.top.player.bridge

import com.valdano.nexus.services.NexusIdizer
import kotlinx.serialization.Serializable

@Serializable
data class IDizableContainer(
    @Serializable(with = NexusIdizer::class)
    val data: Any?
)
