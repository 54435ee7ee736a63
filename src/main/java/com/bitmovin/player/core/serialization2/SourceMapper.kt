package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.source.SourceType
import kotlinx.serialization.SerializationException

/** Reads a surrogate's url back out of the one slot (dash, hls, smooth or progressive) that SourceConfigSurrogateBase filled. */
internal object SourceMapper {
    fun resolveSource(surrogate: SourceConfigSurrogateBase): Pair<String, SourceType> = toSource(surrogate)

    fun toSource(surrogate: SourceConfigSurrogateBase): Pair<String, SourceType> = surrogate.dash?.let { it to SourceType.Dash }
        ?: surrogate.hls?.let { it to SourceType.Hls }
        ?: surrogate.smooth?.let { it to SourceType.Smooth }
        ?: surrogate.progressive?.let { it to SourceType.Progressive }
        ?: throw SerializationException("A source config needs one of dash, hls, smooth or progressive")
}
