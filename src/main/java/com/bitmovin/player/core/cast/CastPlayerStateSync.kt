/*
 * Mirrors the duration reported by the Cast receiver into the player store. Each PlayerState
 * message becomes a SetRemoteDuration command for whichever source is current when the message
 * arrives, until dispose unsubscribes.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.store.SourceCommand
import com.bitmovin.player.event.PrivateCastEvent

internal class CastPlayerStateSync(
    private val store: PlayerStore,
    private val castMessagingService: CastMessagingService,
) : Disposable {

    /**
     * Held in a field so dispose can unsubscribe the exact lambda instance that init subscribed.
     */
    private val playerStateHandler: (PrivateCastEvent.PlayerState) -> Unit = {
        store.dispatch(
            SourceCommand.SetRemoteDuration(
                sourceId = store.playbackState.currentSourceId().value,
                duration = it.playerState.duration,
            )
        )
    }

    init {
        castMessagingService.subscribe(PrivateCastEvent.PlayerState::class, playerStateHandler)
    }

    override fun dispose() {
        castMessagingService.unsubscribe(playerStateHandler)
    }
}
