/*
 * Sends a list of sources to a connected cast device, either relying on a queue that already
 * matches or sending a load request built from queue data. Each loadMedia call builds a queue
 * builder, then, on a coroutine in a main scope, cancels any load still pending and compares the
 * remote queue. If needed it loads with the given start index, playback rate, autoplay flag and
 * optional start time. The pending result is shared between that coroutine and the result
 * callback: a newer call cancels the older request, and the callback clears the field only for
 * results that were not cancelled. Outcomes go to the event emitter as Info or Warning events.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.util.PlayerComponentFactory
import com.bitmovin.player.core.util.toMilliseconds
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.PendingResult
import kotlinx.coroutines.launch

internal class CastMediaLoader(
    private val dependencyCreator: PlayerComponentFactory,
    private val scopeProvider: ScopeProvider,
    private val eventEmitter: EventEmitter,
) {
    /**
     * Every load coroutine is launched in this scope, which is created once per loader.
     */
    private val coroutineScope = scopeProvider.createMainScope("CastMediaLoader")
    /**
     * Holds the request of the latest load so the next loadMedia call can cancel it; null when
     * nothing is outstanding.
     */
    private var pendingResult: PendingResult<RemoteMediaClient.MediaChannelResult>? = null
    private var loadId: String? = null

    fun loadMedia(
        castSession: CastSession?,
        sources: List<SourceConfig>,
        remoteControlConfig: RemoteControlConfig,
        autoplay: Boolean,
        playbackRate: Double,
        startIndex: Int,
        startTime: Double?,
        forceExplicitLoad: Boolean,
    ) {
        // The builder is created even when no session is connected, in which case the call does
        // nothing further.
        val castQueueBuilder = dependencyCreator.createRemoteControlSources(sources, remoteControlConfig)

        // A null or unconnected session drops the call silently, with no event emitted.
        if (castSession != null && castSession.isConnected) {
            coroutineScope.launch {
                // Cancelling first means the older request's callback sees a cancelled status and
                // leaves the fields alone for the new load.
                pendingResult?.cancel()
                pendingResult = null
                loadId = null

                // A session without a remote media client ends the coroutine with no load and no
                // event.
                castSession.remoteMediaClient?.let { remoteMediaClient ->

                    val loadedOnQueue = if (forceExplicitLoad) {
                        // Forcing skips the queue comparison, so a load request is sent even when
                        // the device queue already matches.
                        false
                    } else {
                        remoteMediaClient.loadQueue(castQueueBuilder, dependencyCreator, scopeProvider)
                    }

                    // Example: with forceExplicitLoad false and a matching queue, loadQueue
                    // returns true, nothing is sent, and startIndex, startTime, playbackRate and
                    // autoplay are not applied.
                    if (!loadedOnQueue) {
                        val mediaLoadRequestData = MediaLoadRequestData.Builder().run {
                            // The queue data is built starting at startIndex among the configured
                            // sources.
                            setQueueData(castQueueBuilder.buildQueueData(startIndex))
                            setPlaybackRate(playbackRate)
                            setAutoplay(autoplay)
                            if (startTime != null) {
                                // A null startTime leaves the current time unset on the request;
                                // otherwise it is converted with toMilliseconds.
                                setCurrentTime(startTime.toMilliseconds())
                            }
                            build()
                        }
                        val pendingResult: PendingResult<RemoteMediaClient.MediaChannelResult> =
                            remoteMediaClient.load(mediaLoadRequestData).apply {
                                setResultCallback { mediaResult: RemoteMediaClient.MediaChannelResult ->
                                    // On receiving the result
                                    // 1. Resets the pending load, unless it was cancelled.
                                    // 2. Report load result or error
                                    if (!mediaResult.status.isCanceled) {
                                        // Skipped for cancelled results so that a request
                                        // cancelled by a newer call cannot wipe the newer pending
                                        // result.
                                        loadId = null
                                        this@CastMediaLoader.pendingResult = null
                                    }

                                    // Cancelled results also reach this branch and are reported
                                    // like any other result.
                                    when (val mediaError = mediaResult.mediaError) {
                                        null -> eventEmitter.reportLoadResult(mediaResult)
                                        else -> eventEmitter.reportLoadError(mediaError, mediaResult.status)
                                    }
                                }
                            }

                        // Stored so that the next loadMedia call can cancel this request.
                        this@CastMediaLoader.pendingResult = pendingResult
                    }
                }
            }
        }
    }
}
