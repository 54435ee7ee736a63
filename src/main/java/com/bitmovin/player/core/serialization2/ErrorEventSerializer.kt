@file:UseSerializers(PlayerErrorCodeSerializer::class)

package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.UseSerializers

// Error codes are written through PlayerErrorCodeSerializer as their integer value.
@OptIn(ExperimentalSerializationApi::class)
@Serializer(forClass = PlayerEvent.Error::class)
internal object ErrorEventSerializer : KSerializer<PlayerEvent.Error>
