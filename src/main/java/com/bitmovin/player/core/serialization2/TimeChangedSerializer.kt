package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer

// Plugin-generated serializer for the time property of TimeChanged.
@OptIn(ExperimentalSerializationApi::class)
@Serializer(forClass = PlayerEvent.TimeChanged::class)
internal object TimeChangedSerializer : KSerializer<PlayerEvent.TimeChanged>
