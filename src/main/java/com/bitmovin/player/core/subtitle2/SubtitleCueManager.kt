/*
 * Turns the player's cue callbacks into CueEnter and CueExit events. Construction registers a
 * listener on the player wrapper, and each cue group it delivers replaces the whole active set:
 * every active cue exits first, then each incoming media3 cue is converted, stamped with the
 * store's current playback time, and entered. `activeCues` is the state shared by those two steps.
 * After `dispose` the listener is removed and any late callback is ignored.
 */
package com.bitmovin.player.core.subtitle2

import androidx.media3.common.text.CueGroup
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.subtitle.Cue
import com.bitmovin.player.api.media.subtitle.SubtitleTrackController
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.playback.CueListener
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.store.PlayerStore
import androidx.media3.common.text.Cue as Media3Cue

internal class SubtitleCueManager(
    private val store: PlayerStore,
    private val eventEmitter: EventEmitter3,
    private val exoPlayer: ExoPlayerWrapper,
) : CueEventSink, SubtitleTrackController {

    /**
     * Mirrors the emitted events: `cueEnter` appends and `cueExit` removes, so it holds exactly
     * the cues that have entered and not yet exited.
     */
    private val activeCues = mutableListOf<Cue>()
    private var disposed = false

    private val cueListener = object : CueListener {
        override fun onCues(cueGroup: CueGroup) {
            updateCues(cueGroup.cues)
        }
    }

    init {
        exoPlayer.addListener(cueListener)
    }

    private fun exitAllCues() {
        // The loop ends because each `cueExit` call removes the element at index 0.
        while (activeCues.size > 0) {
            cueExit(activeCues[0])
        }
    }

    override fun cueEnter(cue: Cue) {
        activeCues.add(cue)
        eventEmitter.emit(PlayerEvent.CueEnter(cue))
    }

    override fun cueExit(cue: Cue) {
        activeCues.remove(cue)
        eventEmitter.emit(PlayerEvent.CueExit(cue))
    }

    override fun dispose() {
        exoPlayer.removeListener(cueListener)
        disposed = true
    }

    private fun updateCues(cueList: List<Media3Cue>?) {
        // Guards against a callback that arrives after `dispose`, so no events are emitted once
        // disposed.
        if (disposed) return

        exitAllCues()
        cueList?.let {
            // All cues in one group share this single time, read once per callback.
            val time = store.playbackState.playbackTime.value
            cueList.forEach {
                val cue = it.toApiCue(time)
                cueEnter(cue)
            }
        }
    }
}
