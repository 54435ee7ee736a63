/*
 * Implements the ad controls on top of the player store: pausing and resuming go through the
 * shared store play and pause helpers with the event emitter. Applying ad content duration
 * delegates to the shared replace-content helper and emits an info event from its callback.
 */
package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.advertising.applyReplaceContent
import com.bitmovin.player.core.ads2.AdItemState
import com.bitmovin.player.core.control.PlaybackService
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.live.TimeService
import com.bitmovin.player.core.playback.PlaybackState2
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.store.pause
import com.bitmovin.player.core.store.play

internal class AdPlaybackControls(
    private val store: PlayerStore,
    private val eventEmitter: EventEmitter3,
    private val timeService: TimeService,
    private val playbackService: PlaybackService,
) : AdControls {
    override fun pause() {
        // Reported as a plain pause, not as part of a seek.
        pause(store, eventEmitter, isSeeking = false)
    }

    override fun resume() {
        // Once playback has finished, resuming after an ad does nothing instead of calling play.
        if (store.playbackState.state.value == PlaybackState2.Finished) {
            return
        }
        play(store, eventEmitter)
    }

    override fun applyAdContentDuration(scheduledAdItem: AdItemState) {
        // The info event is emitted from the trailing callback, so whether it fires depends on
        // applyReplaceContent.
        applyReplaceContent(scheduledAdItem, store, timeService, playbackService) {
            eventEmitter.emit(PlayerEvent.Info("Applied ad content duration replacement."))
        }
    }
}
