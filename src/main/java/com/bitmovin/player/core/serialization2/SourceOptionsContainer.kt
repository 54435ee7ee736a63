/*
 * A serializable container for three optional source start settings. Each field is null by default
 * and marked EncodeDefault NEVER, so a null field is left out even when the format encodes
 * defaults. The timeline reference is handled by TimelineReferencePointSerializer.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.source.TimelineReferencePoint
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName fixes the serial name independently of this class's package.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("com.bitmovin.player.json.serializers.SourceOptionsContainer")
internal data class SourceOptionsContainer(
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var persistentPoster: Boolean? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var startOffset: Double? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    @Serializable(with = TimelineReferencePointSerializer::class)
    var startOffsetTimelineReference: TimelineReferencePoint? = null,
)
