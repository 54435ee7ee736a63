/*
 * Wraps a Player and ties it to a Yospace ad management session. ID3 binary frames from metadata
 * events become segment metadata, and player and source events are reported to the session.
 * sessionListener turns the session's init result into playback or a failure report. The Android
 * media session and picture-in-picture actions follow the playback state. For VOD sources with a
 * start offset, the offset is removed from the source and applied by a seek after load, and any ad
 * breaks that would block that position are deactivated first. Per-source state lives in the
 * fields and is cleared by resetYospaceSession.
 */
package com.bitmovin.player.integration.tub

import android.app.Activity
import android.app.PictureInPictureParams
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Build
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.id3.BinaryFrame
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.integration.tub.pip.generatePipDefaultOptions
import com.bitmovin.player.integration.yospace.Ad
import com.bitmovin.player.integration.yospace.AdBreak
import com.bitmovin.player.integration.yospace.AdBreakPosition
import com.bitmovin.player.integration.yospace.AdTimeline
import com.bitmovin.player.integration.yospace.YospacePlayerPolicy
import com.yospace.admanagement.NetworkResponse as A_2
import com.yospace.admanagement.PlayerEventListener as L_2
import com.yospace.admanagement.AdManagementSession as X_2
import com.yospace.admanagement.SegmentMetadata as q0_2
import com.yospace.admanagement.AdEventListener as r_2
import kotlin.jvm.internal.Ref

class Tub : Player {
    private var activeAd: Ad? = null
    private var activeAdBreak: AdBreak? = null
    private var adTimeline: AdTimeline? = null
    /**
     * Cleared to false by resetYospaceSession, together with isStartedEventSent and wasPaused.
     */
    private var isLiveAdPaused = false
    private var isStartedEventSent = false
    private var mediaBaseTime = 0.0
    private var mediaSession: MediaSession? = null
    private var wasPaused = false
    /**
     * Set from the payload in sessionListener whatever the reported state, so it can be non-null
     * after a failed init; shut down and cleared on reset.
     */
    internal var yospaceSession: X_2? = null
    internal val tubConfiguration: TubConfiguration
    private var player: Player
    /**
     * These four codes go only to handleYospaceInitSessionFailure, one for each failing session
     * state in sessionListener.
     */
    private val SESSION_NO_ANALYTICS: Int
    private val SESSION_NONE: Int
    private val SESSION_FAILED: Int
    private val SESSION_SHUTDOWN: Int
    internal val yospacePlayerPolicy: YospacePlayerPolicy
    /**
     * Becomes INITIALIZED only on an INITIALISED session; onUnloadedHandler reads it to decide
     * whether STOP is sent.
     */
    private var yospaceSessionStatus: Tub.SessionStatus
    private val tubPlayerPolicy: TubPlayerPolicy
    /**
     * Handlers are kept as fields so removeEventListeners can pass the very same instances to off;
     * a newly built lambda would not match a registered one.
     */
    private val onMetadata: (PlayerEvent.Metadata) -> Unit
    private val onPaused: (PlayerEvent.Paused) -> Unit
    private val onPlaying: (PlayerEvent.Playing) -> Unit
    private val onPlaybackFinished: (PlayerEvent.PlaybackFinished) -> Unit
    private val onLoaded: (SourceEvent.Loaded) -> Unit
    private val onUnloaded: (SourceEvent.Unloaded) -> Unit = { onUnloadedHandler(this, it) }
    private val onStallEnded: (PlayerEvent.StallEnded) -> Unit
    private val onStallStarted: (PlayerEvent.StallStarted) -> Unit
    private val onTimeChanged: (PlayerEvent.TimeChanged) -> Unit
    private val onReady: (PlayerEvent.Ready) -> Unit
    private val onSeek: (PlayerEvent.Seek) -> Unit
    private val onTimeShifted: (PlayerEvent.TimeShifted) -> Unit
    private val onSeeked: (PlayerEvent.Seeked) -> Unit
    private val analyticEventListener: r_2

    /**
     * Collects the Y-prefixed ID3 tags from one metadata event and hands them, with the current
     * yospaceTime, to generateTimedMetadata.
     */
    private fun processId3(metadataEvent: PlayerEvent.Metadata): q0_2 {
        var YMID_TAG: String? = null
        var YSEQ_TAG: String? = null
        var YTYP_TAG: String? = null
        var YDUR_TAG: String? = null
        var YPRG_TAG: String? = null

        // Entries that are not BinaryFrame are skipped. If the same id appears twice, the later
        // frame wins, and tags that never appear stay null.
        for (i in 0 until metadataEvent.metadata.length()) {
            val metadataFrame: Metadata.Entry = metadataEvent.metadata[i]
            if (metadataFrame is BinaryFrame) {
                when ((metadataFrame as BinaryFrame).id) {
                    "YMID" -> YMID_TAG = String((metadataFrame as BinaryFrame).data)
                    "YSEQ" -> YSEQ_TAG = String((metadataFrame as BinaryFrame).data)
                    "YTYP" -> YTYP_TAG = String((metadataFrame as BinaryFrame).data)
                    "YDUR" -> YDUR_TAG = String((metadataFrame as BinaryFrame).data)
                    "YPRG" -> YPRG_TAG = String((metadataFrame as BinaryFrame).data)
                }
            }
        }
        return generateTimedMetadata(YMID_TAG, YSEQ_TAG, YTYP_TAG, YDUR_TAG, YPRG_TAG, yospaceTime)
    }

    /**
     * Only the handlers held in fields are removed here; the startOffset workaround listeners
     * detach themselves through their refs.
     */
    private fun removeEventListeners() {
        player.off(PlayerEvent.Metadata::class.java, onMetadata)
        player.off(PlayerEvent.Paused::class.java, onPaused)
        player.off(PlayerEvent.Playing::class.java, onPlaying)
        player.off(PlayerEvent.PlaybackFinished::class.java, onPlaybackFinished)
        player.off(SourceEvent.Loaded::class.java, onLoaded)
        player.off(SourceEvent.Unloaded::class.java, onUnloaded)
        player.off(PlayerEvent.StallEnded::class.java, onStallEnded)
        player.off(PlayerEvent.StallStarted::class.java, onStallStarted)
        player.off(PlayerEvent.TimeChanged::class.java, onTimeChanged)
        player.off(PlayerEvent.Ready::class.java, onReady)
        player.off(PlayerEvent.Seek::class.java, onSeek)
        player.off(PlayerEvent.Seeked::class.java, onSeeked)
        player.off(PlayerEvent.TimeShifted::class.java, onTimeShifted)
    }

    /**
     * Status drops to NOT_INITIALIZED before the session is shut down and nulled, so a later
     * unload will not send STOP to a session that is gone.
     */
    private fun resetYospaceSession() {
        destroyAnalyticsReportingTimer()
        yospaceSessionStatus = Tub.SessionStatus.NOT_INITIALIZED
        // A safe call, so a reset with no session only clears the fields.
        yospaceSession?.shutdown()
        yospaceSession = null
        isLiveAdPaused = false
        isStartedEventSent = false
        wasPaused = false
        activeAd = null
        activeAdBreak = null
        adTimeline = null
        adBreaks = null
        mediaBaseTime = 0.0
    }

    /**
     * STOP reaches Yospace only once a session has been initialised; the media session is set to
     * STOPPED and made inactive in every case.
     */
    private fun onUnloadedHandler(tub: Tub, unloaded: SourceEvent.Unloaded) {
        if (yospaceSessionStatus != Tub.SessionStatus.NOT_INITIALIZED) {
            BitLog.d("Sending STOPPED event - source unloaded")
            yospaceSession?.onPlayerEvent(L_2.PlayerEvent2.STOP, yospaceTime)
        }

        setMediaSessionData(PlaybackState.STATE_STOPPED, false)
    }

    /**
     * PiP is entered only when a player view exists and playback is running; a paused player is
     * left alone.
     */
    private fun onUserLeaveHintListener(tub: Tub) {
        playerView?.let {
            if (tub.isPlaying) {
                it.enterPictureInPicture()
            }
        }
    }

    /**
     * Does nothing without a media session. Otherwise it publishes state at yospaceTime with speed
     * 1.0, refreshes PiP actions, then sets active to status.
     */
    private fun setMediaSessionData(state: Int, status: Boolean) {
        mediaSession?.let {
            BitLog.d("Media Session Set State ${state}")
            it.setPlaybackState(
                PlaybackState.Builder()
                    .setActions(actions)
                    .setState(
                        state,
                        yospaceTime,
                        1.0f
                    )
                    .build()
            )

            // PictureInPictureParams needs API 26 (O); the params are only set when the configured
            // context is an Activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val context = tubConfiguration.context
                val activity: Activity? = context as? Activity
                activity?.setPictureInPictureParams(
                    PictureInPictureParams.Builder()
                        .setActions(generatePipDefaultOptions(context, state == PlaybackState.STATE_PLAYING))
                        .build()
                )
            }
            it.setActive(status)
        }
    }

    /**
     * Callback for the session init response; exactly one branch runs for a known state, and a
     * null state does nothing.
     */
    private fun sessionListener(tub: Tub, event: A_2<X_2>) {
        yospaceSession = event.payload
        BitLog.d("Session state: ${yospaceSession?.getSessionState()}, result code: ${yospaceSession?.getResultCode()}")
        when (yospaceSession?.getSessionState()) {
            X_2.SessionState.INITIALISED -> {
                BitLog.d("YoSpace session Initialized: url=${yospaceSession?.getPlaybackUrl()}")
                tub.yospaceSessionStatus = Tub.SessionStatus.INITIALIZED
                // Order matters: analytics are seeded, the policy and observer are attached, and
                // only then does playback start on the session's playback URL.
                yospaceSession?.let {
                    tub.analyticEventListener.onAnalyticUpdate(it)
                    it.setPlaybackPolicyHandler(tub.yospacePlayerPolicy)
                    it.addAnalyticObserver(tub.analyticEventListener)
                    startPlayback(it.getPlaybackUrl())
                }
            }

            // Unlike the other failures, NO_ANALYTICS passes an empty message and the session's
            // playback URL, not the source URL.
            X_2.SessionState.NO_ANALYTICS -> {
                tub.handleYospaceInitSessionFailure(
                    tub.SESSION_NO_ANALYTICS,
                    tub.yospaceSession?.getResultCode(),
                    "",
                    tub.yospaceSession?.getPlaybackUrl()
                )
            }

            X_2.SessionState.NONE -> {
                tub.handleYospaceInitSessionFailure(
                    tub.SESSION_NONE,
                    tub.yospaceSession?.getResultCode(),
                    "Failed to initialise YoSpace stream (NONE).",
                    tub.source?.config?.url ?: ""
                )
            }

            X_2.SessionState.FAILED -> {
                tub.handleYospaceInitSessionFailure(
                    tub.SESSION_FAILED,
                    tub.yospaceSession?.getResultCode(),
                    "Failed to initialise YoSpace stream (FAILED).",
                    tub.source?.config?.url ?: ""
                )
            }

            X_2.SessionState.SHUTDOWN -> {
                tub.handleYospaceInitSessionFailure(
                    tub.SESSION_SHUTDOWN,
                    tub.yospaceSession?.getResultCode(),
                    "Failed to initialise YoSpace stream (SHUTDOWN).",
                    tub.source?.config?.url ?: ""
                )
            }
        }
    }

    /**
     * This is a workaround needed for the startOffset to be used with Ads
     *
     * For VOD stream with an active Preroll and Midroll ad breaks
     * we have to ignore the active Preroll and Midroll ad breaks
     *
     * For VOD stream with only an active Preroll ad break, we have to ignore the active Preroll ad break
     *
     * For VOD stream with only an active Midroll ad break, we have to check where the startOffset
     * lays. If it lays into an Ad break we have to ignore it.
     * If it is before an Ad break or after it then everything works fine
     */
    private fun startOffsetWithAdsWorkaround(source: Source, isVOD: Boolean): Source {
        BitLog.d("[startOffsetWithAdsWorkaround] source: ${source.config.url}")
        // Only VOD sources with an offset above zero take this path, e.g. an offset of 30.0 on VOD
        // is rewritten, while 0.0, null or a live stream return the source unchanged.
        if (source.config.options.startOffset != null && source.config.options.startOffset!! > 0.0 && isVOD) {
            val mediaTime = source.config.options.startOffset!!
            BitLog.d("[startOffsetWithAdsWorkaround] setting listener for offset: $mediaTime")
            // The same source object is returned without its offset, so loading starts at the
            // beginning and the offset is applied later by loadedHandler's seek.
            source.config.options.setStartOffset(null)

            // A lambda cannot refer to itself while being built, so each listener is stored in a
            // Ref that its handler later uses to unregister it.
            val ref1 = Ref.ObjectRef<((SourceEvent.DownloadFinished) -> Unit)?>()
            val downloadFinishedListener: (SourceEvent.DownloadFinished) -> Unit = { event ->
                downloadFinishedHandler(this, ref1, mediaTime, event)
            }
            ref1.element = downloadFinishedListener
            this.on(SourceEvent.DownloadFinished::class, downloadFinishedListener)

            val ref2 = Ref.ObjectRef<((SourceEvent.Loaded) -> Unit)?>()
            val loadedListener: (SourceEvent.Loaded) -> Unit = { event ->
                loadedHandler(this, mediaTime, ref2, event)
            }
            ref2.element = loadedListener
            this.on(SourceEvent.Loaded::class, loadedListener)

            // The error listener gets all three refs so it can reach the other workaround
            // listeners too.
            val ref3 = Ref.ObjectRef<((PlayerEvent.Error) -> Unit)?>()
            val errorListener: (PlayerEvent.Error) -> Unit = { event ->
                errorHandler(ref3, ref1, ref2, this, event)
            }
            ref3.element = errorListener
            this.on(PlayerEvent.Error::class, errorListener)
        }

        return source
    }

    companion object {
        /**
         * Stays registered and does nothing until the ad timeline holds ad breaks; on the first
         * download where it does, it removes itself and runs once.
         */
        private fun downloadFinishedHandler(tub: Tub, handlerRef: Ref.ObjectRef<((SourceEvent.DownloadFinished) -> Unit)?>, mediaTime: Double, event: SourceEvent.DownloadFinished) {
            BitLog.d("[startOffsetWithAdsWorkaround] deactivateImpedingAdBreaks called")

            val adBreaks = tub.adTimeline?.adBreaks
            if (!adBreaks.isNullOrEmpty()) {

                handlerRef.element?.let {
                    tub.off(SourceEvent.DownloadFinished::class, it)
                    handlerRef.element = null
                }

                // Only the first PREROLL break found is deactivated.
                val prerollAdBreak = tub.adTimeline?.adBreaks?.find { it.position == AdBreakPosition.PREROLL }
                BitLog.d("[startOffsetWithAdsWorkaround] exist prerollAdBreak: ${prerollAdBreak != null}")
                prerollAdBreak?.let {
                    BitLog.d("[startOffsetWithAdsWorkaround] deactivating prerollAdBreak: $prerollAdBreak")
                    prerollAdBreak.inactive()
                }

                val trapDuration = tub.tubPlayerPolicy.getTrapDuration()
                // The offset is mapped through the timeline to absolute time; without a timeline,
                // e.g. 30.0 is used as is.
                val contentTime = tub.adTimeline?.relativeToAbsolute(mediaTime) ?: mediaTime
                // Whichever break the mapped time falls into, allowing for the policy's trap
                // duration, is made inactive so the start seek is not caught by it.
                val seekingIntoMidroll = tub.adTimeline?.getAdBreakSeekingInto(contentTime, 600, trapDuration)
                BitLog.d("[startOffsetWithAdsWorkaround] seeking into midrollAdBreak: ${seekingIntoMidroll != null}, trapDuration: $trapDuration")
                seekingIntoMidroll?.let {
                    BitLog.d("[startOffsetWithAdsWorkaround] deactivating midrollAdBreak: $seekingIntoMidroll")
                    seekingIntoMidroll.inactive()
                }
            }
        }

        /**
         * Seeks once to the mapped offset on the first Loaded event, then unregisters itself
         * through its ref.
         */
        private fun loadedHandler(tub: Tub, mediaTime: Double, handlerRef: Ref.ObjectRef<((SourceEvent.Loaded) -> Unit)?>, event: SourceEvent.Loaded) {
            val contentTime = tub.adTimeline?.relativeToAbsolute(mediaTime) ?: mediaTime
            BitLog.d("[startOffsetWithAdsWorkaround] seeking to mediaTime: $mediaTime, contentTime: $contentTime")
            tub.seek(contentTime)

            handlerRef.element?.let {
                tub.off(SourceEvent.Loaded::class, it)
                handlerRef.element = null
            }
        }
    }

    /**
     * Only two states exist: anything other than NOT_INITIALIZED counts as a live session for STOP
     * reporting.
     */
    private enum class SessionStatus {
        NOT_INITIALIZED,
        INITIALIZED
    }
}
