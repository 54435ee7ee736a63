/*
 * Turns ad playback callbacks into player events on the given emitter, one event per callback. A
 * flag gates the Playing event on earlier calls.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.events.EventEmitter3

internal class PlaybackEventForwarder(private val eventEmitter: EventEmitter3) : ExtendedAdPlaybackListener {
    /**
     * Set by onAdSeek and cleared by onSourceLoaded. onAdSkippable emits Playing only while it is
     * true.
     */
    private var playbackStarted: Boolean = false

    override fun onAdCompleted() {
        eventEmitter.emit(PlayerEvent.StallEnded())
    }

    override fun onAdSkipped() {
        eventEmitter.emit(PlayerEvent.StallStarted())
    }

    override fun onSourceLoaded(sourceConfig: SourceConfig) {
        playbackStarted = false
    }

    override fun onAdSkippable(position: Double) {
        if (playbackStarted) {
            eventEmitter.emit(PlayerEvent.Playing(position))
        }
    }

    override fun onAdSeek(position: Double) {
        eventEmitter.emit(PlayerEvent.Play(position))
        playbackStarted = true
    }

    override fun onAdProgress(position: Double) {
        eventEmitter.emit(PlayerEvent.Paused(position))
    }

    /**
     * duration is not forwarded, only currentTime goes into TimeChanged.
     */
    override fun onTimeUpdate(currentTime: Double, duration: Double) {
        eventEmitter.emit(PlayerEvent.TimeChanged(currentTime))
    }
}
