/*
 * Mirrors the subtitle and audio track lists reported by the Cast receiver into the player store.
 * Each message is dispatched as the remote track list of whichever source is current on arrival;
 * both handlers live in fields so dispose can unsubscribe the same instances.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.store.SourceCommand
import com.bitmovin.player.event.PrivateCastEvent

internal class CastTrackListSync(
    private val store: PlayerStore,
    private val castMessagingService: CastMessagingService,
) : Disposable {

    /**
     * The source id is read when the message arrives, so tracks reported just after a source
     * switch are attached to the new current source.
     */
    private val subtitleHandler: (PrivateCastEvent.GetAvailableSubtitles) -> Unit = {
        store.dispatch(
            SourceCommand.SetRemoteSubtitleTracks(
                sourceId = store.playbackState.currentSourceId().value,
                subtitleTracks = it.subtitleTracks.toList(),
            )
        )
    }

    private val audioHandler: (PrivateCastEvent.GetAvailableAudio) -> Unit = {
        store.dispatch(
            SourceCommand.SetRemoteAudioTracks(
                sourceId = store.playbackState.currentSourceId().value,
                audioTracks = it.audioTracks.toList(),
            )
        )
    }

    init {
        castMessagingService.subscribe(
            PrivateCastEvent.GetAvailableSubtitles::class,
            subtitleHandler,
        )
        castMessagingService.subscribe(PrivateCastEvent.GetAvailableAudio::class, audioHandler)
    }

    override fun dispose() {
        castMessagingService.unsubscribe(audioHandler)
        castMessagingService.unsubscribe(subtitleHandler)
    }
}
