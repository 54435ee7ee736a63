package com.bitmovin.player.core.cast

import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.EventEmitter

/** Reports a failed cast session as a player error that carries the cast status code. */
internal fun EventEmitter.reportCastError(castStatusCode: Int) {
    emit(PlayerEvent.Error(PlayerErrorCode.General, "Cast session failed with status code $castStatusCode", castStatusCode))
}
