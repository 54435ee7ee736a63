package com.bitmovin.player.core.error

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent

/**
 * Failures thrown while a playlist is loaded: a warning for the player, or an error that belongs
 * to the source with the given id.
 */
internal object ErrorTypes {
    class WarningException(val warning: PlayerEvent.Warning) : Exception(warning.message)

    class SourceException(val sourceId: String, val event: SourceEvent.Error) : Exception(event.message)
}
