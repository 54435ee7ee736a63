@file:UseContextualSerialization(AudioQuality::class)

package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.UseContextualSerialization

// Descriptor, serialize and deserialize are generated from the event's constructor properties.
@Serializer(forClass = SourceEvent.AudioQualityAdded::class)
internal object AudioQualityAddedSerializer : KSerializer<SourceEvent.AudioQualityAdded>
