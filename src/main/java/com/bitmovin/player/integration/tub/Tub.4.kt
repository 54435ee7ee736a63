/*
 * Connects a Bitmovin Player to a Yospace ad session and to two event emitters, and keeps the
 * media-session playback state up to date. The loadVod, loadLive and loadDVRLive methods create
 * the session with the shared session properties and sessionListener. The handlers in the
 * companion object take the Tub instance and translate player events into session player events,
 * each stamped with yospaceTime. Most of them re-emit adjusted events through the handler. They
 * share the pause, start and live-ad flags held on the instance, and they need the lateinit fields
 * to be set before the first event arrives.
 */
package com.bitmovin.player.integration.tub

import app.config.OverlayHosts
import lorveno.AdController
import lorveno.AdEventListener
import android.content.Context
import android.os.Handler
import android.support.v4.media.session.PlaybackStateCompat
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.event.data.SeekPosition
import com.bitmovin.player.integration.openmeasurement.OMErrorCode
import com.bitmovin.player.integration.tub.event.TubEvent
import com.bitmovin.player.integration.tub.event.TubEventEmitter
import com.bitmovin.player.integration.yospace.Ad
import com.bitmovin.player.integration.yospace.AdBreak
import com.bitmovin.player.integration.yospace.AdTimeline
import com.bitmovin.player.integration.yospace.YospaceEventEmitter
import com.bitmovin.player.integration.yospace.YospaceLiveInitialisationType
import com.bitmovin.player.integration.yospace.config.YospaceSourceConfiguration
import com.ralranex.top.mux.MuxPlayerListener
import com.yospace.admanagement.ResponseHandler as B_2
import com.yospace.admanagement.PlayerEventListener as L_2
import com.yospace.admanagement.AdManagementSession as X_2
import com.yospace.admanagement.DvrLiveSession as c0_2
import com.yospace.admanagement.SessionFactory as g0
import com.yospace.admanagement.LiveSession as k0
import com.yospace.admanagement.VodSession as p0_2
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Most ad and session state lives in the instance fields below, which the static-style handlers in
 * the companion object read and change through the tub parameter.
 */
class Tub : Player {

    private var adTimeline: AdTimeline? = null
    /**
     * Set by onPaused and cleared by onPlaying, so that the next Playing event after a pause is
     * reported as RESUME rather than being dropped.
     */
    private var wasPaused = false

    /**
     * Makes sure START is sent only on the first Playing event; later Playing events can only
     * become RESUME or nothing.
     */
    private var isStartedEventSent: Boolean = false
    private var mux: MuxPlayerListener? = null
    /**
     * Read only once playback has started on a LIVE or DVRLIVE source. Until then, anything sent
     * to the channel stays queued.
     */
    private var timedMetadataChannel: Channel<TubEvent.TimedMetadata>? = null
    private var timedMetadataJob: Job? = null

    /**
     * Passed unchanged to every session create call, so it must be set before any load method
     * runs.
     */
    private var yospaceSessionProperties: X_2.SessionProperties? = null

    internal var yospaceSession: X_2? = null

    internal lateinit var tubConfiguration: TubConfiguration
    private lateinit var player: Player
    private lateinit var yospaceSessionStatus: SessionStatus
    private lateinit var handler: Handler
    internal lateinit var yospaceEventEmitter: YospaceEventEmitter
    private lateinit var tubEventEmitter: TubEventEmitter
    private lateinit var scope: CoroutineScope
    private lateinit var sessionListener: B_2

    internal var yospaceSourceConfig: YospaceSourceConfiguration? = null

    private var activeAdBreak: AdBreak? = null
    private var activeAd: Ad? = null
    /**
     * Records whether the pause happened during an ad on a live stream. The next onTimeChanged in
     * a live session reads it once and then always clears it.
     */
    private var isLiveAdPaused: Boolean = false

    private lateinit var branelioEventHandler: BranelioEventHandler

    /**
     * The controller receives weak references to the handler and the context, so it does not keep
     * them alive. branelioEventHandler and tubConfiguration must be initialised before this
     * call, or a lateinit access exception is thrown.
     */
    private fun initBranelio() {
        AdController.sharedManager().initFramework(
            OverlayHosts.resolve("https://services.branelio.tv/api/v2/config/1035"),
            OverlayHosts.resolve("https://events.branelio.tv/track"),
            WeakReference<AdEventListener>(branelioEventHandler),
            WeakReference<Context>(tubConfiguration.context)
        )
    }

    /**
     * The configured live initialisation type decides the call: PROXY goes through g0 with the
     * DVRLIVE mode, and DIRECT calls c0_2. Either way the result reaches sessionListener.
     */
    private fun loadDVRLive(url: String) {
        with(tubConfiguration.bitmovinYospaceConfiguration.yospaceConfiguration.liveInitialisationType) {
            when (this) {
                YospaceLiveInitialisationType.PROXY -> {
                    g0.create(url, X_2.SessionMode.DVRLIVE, yospaceSessionProperties, sessionListener)
                }
                YospaceLiveInitialisationType.DIRECT -> {
                    c0_2.create(url, yospaceSessionProperties, sessionListener)
                }
            }
        }
    }

    /**
     * Same branching as loadDVRLive, but with the LIVE mode for g0 and k0 for DIRECT.
     */
    private fun loadLive(url: String) {
        with(tubConfiguration.bitmovinYospaceConfiguration.yospaceConfiguration.liveInitialisationType) {
            when (this) {
                YospaceLiveInitialisationType.PROXY -> {
                    g0.create(url, X_2.SessionMode.LIVE, yospaceSessionProperties, sessionListener)
                }
                YospaceLiveInitialisationType.DIRECT -> {
                    k0.create(url, yospaceSessionProperties, sessionListener)
                }
            }
        }
    }

    /**
     * VOD has no initialisation-type choice, so p0_2 is always used.
     */
    private fun loadVod(url: String) {
        p0_2.create(url, yospaceSessionProperties, sessionListener)
    }

    companion object {

        private fun onLoaded(tub: Tub, it: SourceEvent.Loaded) {
            val yospaceTimestamp = tub.yospaceTime
            BitLog.d("Sending INITIALISING event: $yospaceTimestamp")
        }

        private fun onMetadata(metadataEvent: PlayerEvent.Metadata) {
            BitLog.d("metadataEvent: ${metadataEvent.type}")
        }

        private fun onPaused(tub: Tub, it: PlayerEvent.Paused) {
            val yospaceTimestamp = tub.yospaceTime
            BitLog.d("Sending PAUSED event: $yospaceTimestamp")
            // Read by the next onPlaying so that it sends RESUME.
            tub.wasPaused = true

            // We check if paused during a live ad so we can send an analytics event
            // when they scrub past it
            tub.isLiveAdPaused = tub.isLive && tub.isAd

            // The safe call skips the session event when no session exists, but the media-session
            // state below is still updated.
            tub.yospaceSession?.onPlayerEvent(L_2.PlayerEvent2.PAUSE, yospaceTimestamp)
            tub.setMediaSessionData(PlaybackStateCompat.STATE_PAUSED, true)
        }

        private fun onPictureInPictureEnterListener(tub: Tub, enter: PlayerEvent.PictureInPictureEnter) {
            tub.yospaceEventEmitter.emit(enter)
            tub.tubEventEmitter.emit(TubEvent.BackgroundEvent("App has been Backgrounded"))
            tub.playerView?.addOnLayoutChangeListener(PictureInPictureLayoutListener(tub))
        }

        private fun onPlaybackFinished(tub: Tub, it: PlayerEvent.PlaybackFinished) {
            BitLog.d("Sending STOPPED event - playback finished")
            tub.yospaceSession?.onPlayerEvent(L_2.PlayerEvent2.STOP, tub.yospaceTime)
            tub.setMediaSessionData(PlaybackStateCompat.STATE_STOPPED, false)
        }

        private fun onPlaying(tub: Tub, it: PlayerEvent.Playing) {
            // Example: the first Playing gives START. A Pause and then Playing gives RESUME. A
            // second Playing without a pause gives null, so no session event is sent, but
            // STATE_PLAYING is still set.
            val mPlayerEvent = when {
                !tub.isStartedEventSent -> {
                    tub.isStartedEventSent = true

                    if (tub.yospaceSourceConfig?.assetType == X_2.SessionMode.LIVE ||
                        tub.yospaceSourceConfig?.assetType == X_2.SessionMode.DVRLIVE
                    ) {
                        // The collector is launched in scope and the job is kept in
                        // timedMetadataJob. If the channel is null, the job stays null.
                        tub.timedMetadataJob = tub.timedMetadataChannel?.receiveAsFlow()
                            ?.onEach(timedMetadataEvent(tub))
                            ?.launchIn(tub.scope)
                    }

                    if (tub.yospaceSourceConfig?.assetType == X_2.SessionMode.DVRLIVE ||
                        tub.yospaceSourceConfig?.assetType == X_2.SessionMode.VOD
                    ) {
                        // Both DVRLIVE and VOD get the reporting timer. A start at position 0
                        // needs no re-basing.
                        tub.createAnalyticsReportingTimer()

                        // Re-base the media time on the current position when playback starts
                        if (tub.currentTime > 0) {
                            tub.adjustMediaTimeBase(tub.currentTime)
                        }
                    }
                    L_2.PlayerEvent2.START
                }
                tub.wasPaused -> {
                    tub.wasPaused = false
                    L_2.PlayerEvent2.RESUME
                }
                else -> {
                    null
                }
            }

            mPlayerEvent?.let {
                tub.yospaceSession?.onPlayerEvent(it, tub.yospaceTime)
            }
            tub.setMediaSessionData(PlaybackStateCompat.STATE_PLAYING, true)
        }

        private fun onReady(tub: Tub, it: PlayerEvent.Ready) {
            tub.yospaceSessionStatus = SessionStatus.INITIALIZED
        }

        private fun onSeek(tub: Tub, it: PlayerEvent.Seek) {
            // If there is no ad timeline, the positions pass through as they are. For example, a
            // seek from 30 to 90 is emitted as 30 to 90. With a timeline, ad time is mapped to
            // relative time before the event is emitted.
            val from = tub.adTimeline?.absoluteToRelative(it.from.time) ?: it.from.time
            val to = tub.adTimeline?.absoluteToRelative(it.to.time) ?: it.to.time
            val seek = PlayerEvent.Seek(
                SeekPosition(it.from.source, from),
                SeekPosition(it.to.source, to)
            )
            // The media time base uses the absolute target, not the relative one emitted above.
            tub.adjustMediaTimeBase(it.to.time)

            // The emit is posted, so listeners get it later on the handler's thread, after this
            // method returns.
            tub.handler.post {
                tub.yospaceEventEmitter.emit(
                    seek
                )
            }
        }

        private fun onSeeked(tub: Tub, it: PlayerEvent.Seeked) {
            // currentTime is read when the posted block runs, not when the Seeked event arrived.
            tub.handler.post {
                tub.tubEventEmitter.emit(
                    TubEvent.Seeked(
                        tub.getRelativeTime(tub.currentTime)
                    )
                )
            }
        }

        private fun onStallEnded(tub: Tub, it: PlayerEvent.StallEnded) {
            val yospaceTimestamp = tub.yospaceTime
            BitLog.d("Sending BUFFERING_END event: $yospaceTimestamp")
            tub.yospaceSession?.onPlayerEvent(L_2.PlayerEvent2.CONTINUE, yospaceTimestamp)
        }

        private fun onStallStarted(tub: Tub, it: PlayerEvent.StallStarted) {
            val yospaceTimestamp = tub.yospaceTime
            BitLog.d("Sending BUFFERING_START event: $yospaceTimestamp")
            tub.yospaceSession?.onPlayerEvent(L_2.PlayerEvent2.STALL, yospaceTimestamp)
        }

        private fun onTimeChanged(tub: Tub, it: PlayerEvent.TimeChanged) {
            // Only the k0 and c0_2 session types keep the player time as a base here; all other
            // sessions, including none, convert it with getRelativeTime.
            var time = tub.player.currentTime

            // The absolute time is the content time plus the player's offset to absolute time.
            val absoluteTime = time + tub.player.playbackTimeOffsetToAbsoluteTime

            when (tub.yospaceSession) {
                is k0, is c0_2 -> {
                    // If playback was paused during a live ad and the time has since moved past the ad break,
                    // a skip event is sent.
                    val adBreak = tub.activeAdBreak
                    val adBeingPlayed = tub.activeAd
                    // Built on every live tick, even when no ad is active, but it is only emitted
                    // from the posted block below.
                    val skipEvent = PlayerEvent.AdSkipped(adBeingPlayed)

                    val contentTime = time
                    val adTime = if (tub.activeAdBreak != null) tub.currentAdTime else null

                    // During an active break, the emitted time is the position within the ad,
                    // taken from currentAdTime. Otherwise it is the content time.
                    time = if (tub.activeAdBreak == null || adTime == null) time else adTime

                    adBreak?.let {
                        if (tub.isLiveAdPaused) {
                            // The check runs only once per pause: the flag is cleared straight
                            // after this post. If that one check finds the content time still
                            // within the break, no skip is reported later.
                            tub.handler.post {
                                // Only report the skip once the time is past the ad break end.
                                if (contentTime <= it.absoluteEnd) {
                                    return@post
                                }
                                tub.yospaceEventEmitter.emit(skipEvent)
                                // The session gets ADVERT_SKIP with the yospaceTime at the moment
                                // the block runs.
                                tub.yospaceSession?.onPlayerEvent(L_2.PlayerEvent2.ADVERT_SKIP, tub.yospaceTime)
                            }
                        }
                    }
                    tub.isLiveAdPaused = false
                }
                else -> {
                    time = tub.getRelativeTime(time)
                }
            }

            // time and absoluteTime are captured now, while player.currentTime and mediaDuration
            // are read again when the block runs, so they can differ from the values captured
            // here.
            tub.handler.post {
                BitLog.d("onTimeChanged => [time: $time, contentTime: ${tub.player.currentTime}, absoluteTime: $absoluteTime] getMediaDuration() => ${tub.mediaDuration}")
                tub.yospaceEventEmitter.emit(
                    PlayerEvent.TimeChanged(
                        time
                    )
                )
                tub.tubEventEmitter.emit(
                    TubEvent.TimeChanged(
                        time,
                        tub.player.currentTime,
                        absoluteTime
                    )
                )
            }
        }

        private fun onTimeShifted(tub: Tub, it: PlayerEvent.TimeShifted) {
            tub.handler.post {
                tub.tubEventEmitter.emit(
                    TubEvent.TimeShifted(
                        tub.getRelativeTime(tub.currentTime)
                    )
                )
            }
        }

        private fun handleYospaceInitSessionFailure(
            resultCode: Int?,
            message: String,
            tub: Tub,
            tag: Int
        ) {
            // Result codes that have a fixed label map to it; any other code, including null, uses
            // the message itself as the label.
            val muxError = when (resultCode) {
                -1 -> "CONNECTION_ERROR"
                -2 -> "CONNECTION_TIMEOUT"
                -3 -> "MALFORMED_URL"
                -11 -> "NO_DVRLIVE"
                -20 -> "UNKNOWN_FORMAT"
                else -> message
            }

            // The tag is reported as a string code, together with both the raw message and the
            // label.
            tub.reportMuxError(TubEvent.MuxError(tag.toString(), message, muxError))
            // The same init error message goes both to the Tub emitter, with the tag, and to the
            // Yospace emitter as a general player error that carries the raw result code.
            tub.tubEventEmitter.emit(TubEvent.YospaceInitError(tag, tub.getInitErrorMessage(resultCode, message)))
            tub.yospaceEventEmitter.emit(
                PlayerEvent.Error(
                    PlayerErrorCode.General,
                    tub.getInitErrorMessage(resultCode, message),
                    resultCode
                )
            )
        }

        private fun <E : Event> removeMuxListener(tub: Tub, eventClass: Class<E>, listener: EventListener<E>) =
            tub.removeListener(eventClass, listener)

        private fun <E : Event> addMuxListener(tub: Tub, eventClass: Class<E>, eventListener: EventListener<E>) =
            tub.addListener(eventClass, eventListener)

        /**
         * An exception without a message produces no event at all.
         */
        private fun reportOmError(tub: Tub, code: OMErrorCode, error: Exception) =
            error.message?.let { TubEvent.OMErrorEvent(code, it) }?.let {
                tub.tubEventEmitter.emit(
                    it
                )
            }
    }

    /**
     * Set to INITIALIZED by onReady.
     */
    private enum class SessionStatus { NOT_INITIALIZED, INITIALIZED }
}
