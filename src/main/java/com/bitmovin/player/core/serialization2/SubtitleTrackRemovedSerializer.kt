@file:UseContextualSerialization(SubtitleTrack::class)

package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.UseContextualSerialization

// Descriptor, serialize and deserialize are generated from the event's constructor properties.
@Serializer(forClass = SourceEvent.SubtitleTrackRemoved::class)
internal object SubtitleTrackRemovedSerializer : KSerializer<SourceEvent.SubtitleTrackRemoved>
