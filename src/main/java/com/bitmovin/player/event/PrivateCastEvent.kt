package com.bitmovin.player.event

/** The player's own cast events, not part of the public event API. */
internal sealed class PrivateCastEvent {
    /** The cast session is ending. */
    object CastStopping : PrivateCastEvent()
}
