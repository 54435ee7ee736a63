/*
 * Emits VideoQualityChanged events from two flows collected on one main scope: the current
 * source's player connection state and the playback state's video quality. While connected, the
 * reported quality switches to ViewabilityListener.defaultQuality(). On disconnect it switches
 * back to the last quality from the store. The two collectors share the connected flag and
 * currentQuality, and dispose() stops both by cancelling the scope.
 */
package com.bitmovin.player.core.quality

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.abr.TrackSelector
import com.bitmovin.player.core.events.SourceEventEmitter3
import com.bitmovin.player.core.state2.ConnectionState
import com.bitmovin.player.core.store.SourceStore
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class VideoQualityTracker2(
    private val sourceStore: SourceStore,
    private val eventEmitter: SourceEventEmitter3,
    private val trackSelector: TrackSelector,
    scopeProvider: ScopeProvider
) : Disposable {

    private val scope = scopeProvider.createMainScope()
    /**
     * True from a Connected state until either a Disconnected state or the next quality change
     * clears it.
     */
    private var connected: Boolean = false
    /**
     * Starts at the default quality, so a first store value equal to it produces no event and no
     * track-selector update.
     */
    private var currentQuality: VideoQuality = DefaultVideoQuality.videoQuality

    init {
        scope.launch {
            sourceStore.currentSource().player().connectionState()
                .collect(ConnectionStateCollector())
        }

        scope.launch {
            sourceStore.playbackState().videoQuality().asFlow().collect(QualityCollector())
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    private fun notifyQualityChanged(oldQuality: VideoQuality, newQuality: VideoQuality) {
        // Suppresses events whose old and new values are equal, e.g. connecting while the current
        // quality already equals the default one.
        if (newQuality == oldQuality) return

        eventEmitter.emit(
            SourceEvent.VideoQualityChanged(
                oldVideoQuality = oldQuality,
                newVideoQuality = newQuality
            )
        )
    }

    private inner class QualityCollector : FlowCollector<VideoQuality> {
        override suspend fun emit(value: VideoQuality) {
            // Repeated values skip both the track-selector update and the event.
            if (value == currentQuality) return

            trackSelector.update()

            // While connected, the reported quality was the default one
            val oldQuality = if (connected) {
                // Clearing the flag here means a later Disconnected emits nothing, because this
                // event already moved away from the default quality.
                connected = false
                ViewabilityListener.defaultQuality()
            } else {
                currentQuality
            }

            notifyQualityChanged(oldQuality, value)
            // Updated only after notifying, so the event still receives the previous quality as
            // its old value.
            currentQuality = value
        }
    }

    private inner class ConnectionStateCollector : FlowCollector<ConnectionState?> {
        override suspend fun emit(value: ConnectionState?) {
            when (value) {
                ConnectionState.Connected -> {
                    connected = true
                    notifyQualityChanged(
                        oldQuality = currentQuality,
                        newQuality = ViewabilityListener.defaultQuality()
                    )
                }
                // Only acts while connected, so a disconnect after a quality change has cleared
                // the flag does not repeat the switch.
                ConnectionState.Disconnected -> if (connected) {
                    connected = false
                    notifyQualityChanged(
                        oldQuality = ViewabilityListener.defaultQuality(),
                        newQuality = currentQuality
                    )
                }
                else -> { /* Ignore other states */ }
            }
        }
    }
}
