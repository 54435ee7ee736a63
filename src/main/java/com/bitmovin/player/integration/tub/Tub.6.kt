/*
 * Wraps a Player built from the given config and forwards most Player members to it, adding
 * ad-break handling, seek clamping and analytics reporting on top. Listeners registered through on
 * are recorded in a list and routed to both the ad event emitter and the wrapped player, and
 * destroy unregisters them before tearing down the reporters, the media session and the player.
 * Ad-break changes arrive through onActiveAdBreakChanged, which emits rendering and cue-point
 * events, drives companion ad rendering and records playback conditions. Starting playback posts
 * to the handler, so companion ads and the Mux listener are set up before the copied source is
 * loaded. tubPlayerPolicy, comScoreReporter and playbackConditionsMonitor are lateinit, so they
 * must be assigned before destroy, play, conditions or the comScore calls are used.
 */
package com.bitmovin.player.integration.tub

import android.content.Context
import android.media.session.MediaSession
import android.os.Handler
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.integration.comscore.ComScoreReporter
import com.bitmovin.player.integration.openmeasurement.OMAnalytics
import com.bitmovin.player.integration.openmeasurement.OMFriendlyObstruction
import com.bitmovin.player.integration.tub.reporting.Category
import com.bitmovin.player.integration.tub.reporting.PlaybackConditionsMonitor
import com.bitmovin.player.integration.tub.reporting.categories.Conditions
import com.bitmovin.player.integration.tub.util.copy
import com.bitmovin.player.integration.yospace.Ad
import com.bitmovin.player.integration.yospace.AdBreak
import com.bitmovin.player.integration.yospace.AdTimeline
import com.bitmovin.player.integration.yospace.YospaceEventEmitter
import com.ralranex.top.mux.MuxPlayerListener
import com.bitmovin.player.integration.yospace.AdBreak as YospaceAdBreak
import com.yospace.admanagement.AdManagementSession as Session
import com.yospace.admanagement.SegmentMetadata as TimedMetadata
import kotlin.math.roundToLong
import kotlin.properties.Delegates
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Builds a Tub with the receiving session as its yospaceSession; every argument is passed through
 * unchanged.
 */
fun Session.toTub(
    context: Context,
    config: PlayerConfig,
    playbackUrl: String,
    handler: Handler,
    yospaceEventEmitter: YospaceEventEmitter
): Tub {
    return Tub(context, this, config, playbackUrl, handler, yospaceEventEmitter)
}

/**
 * Implements Player by delegating to a privately created player; whether yospaceSession is
 * non-null is one of the two conditions checked by isLive.
 */
class Tub internal constructor(
    private val context: Context,
    private var yospaceSession: Session?,
    config: PlayerConfig,
    playbackUrl: String,
    private val handler: Handler,
    private val yospaceEventEmitter: YospaceEventEmitter
) : Player {

    /**
     * Created at most once per instance, in createSourceSpecificFlows, and only while this field
     * is null; destroy releases it and sets it back to null.
     */
    private var mux: MuxPlayerListener? = null

    var mediaBaseTime: Double = 0.0
        private set

    var activeAdBreak: AdBreak? = null
        private set

    var activeAd: Ad? = null
        private set

    var adTimeline: AdTimeline? = null
        private set

    /**
     * startPlayback returns early in UNLOADING, and the Unloaded source event resets the state to
     * UNKNOWN.
     */
    private enum class LoadState {
        LOADING,
        UNLOADING,
        UNKNOWN
    }

    private var loadState: LoadState? = null

    /**
     * Created as soon as the instance is constructed; every overridden Player member reads from or
     * forwards to this instance.
     */
    private var player: Player = Player.create(context, config)

    private lateinit var tubPlayerPolicy: TubPlayerPolicy

    private lateinit var comScoreReporter: ComScoreReporter

    private var realAdBreaks: List<YospaceAdBreak> = emptyList()

    /**
     * The getter returns the non-null backing list, which is empty by default, so callers using ?.
     * on it get an empty list rather than null.
     */
    val adBreaks: List<YospaceAdBreak>?
        get() = realAdBreaks

    var playerView: PlayerView? = null

    /**
     * Template source for playback: startPlayback loads a copy of it built with the playback URL,
     * and createSourceSpecificFlows reads its companion and Mux settings; while it is null nothing
     * is loaded.
     */
    private var sourceConfig: Source? = null

    private var companionAdRenderer: CompanionAdRenderer? = null

    private var companionAdConfiguration: CompanionAdConfiguration? = null

    /**
     * Returns the [CompanionAdListener] for the current ads to be played.
     */
    var companionAdListener: CompanionAdListener? = null

    private var mediaSession: MediaSession? = null

    /**
     * Returns the [DrmTokenHandler] for the DRM token handling.
     * Setter should be used to set the [DrmTokenHandler] instead of directly changing this property afterwards.
     */
    var drmTokenHandler: DrmTokenHandler by Delegates.notNull()

    private var omAnalytics: OMAnalytics? = null

    /**
     * Consumed by play, which starts the comScore ad session once and then clears the flag.
     */
    private var isComScoreStartAdSessionPending = false

    private lateinit var playbackConditionsMonitor: PlaybackConditionsMonitor

    /**
     * The latest calculated target offset.
     *
     * Internally, this offset is only calculated, when the player reports a `Period` or `TimeShifted` event.
     * `Period`s are important to consider, since DAI timeShift events are unreliable, regarding their content of
     * the current time and the timeShiftAvailabilityOffset.
     * Overwriting the targetOffset on `TimeShift` events would lead to problems when having episodes with different DAI assets.
     */
    private var targetOffset: TimedMetadata? = null

    /**
     * The last calculated target offset.
     */
    var yospaceTimeOffset: TimedMetadata? = null

    /**
     * Skips playback while unloading; otherwise the rest of the work runs later on the handler's
     * thread.
     */
    private fun startPlayback(playbackUrl: String) {
        if (loadState == LoadState.UNLOADING) return

        handler.post {
            val source = sourceConfig?.copy(playbackUrl)

            // Runs before load, so the companion renderer and Mux listener are in place when the
            // source starts loading; a failed Mux check throws here and the load is skipped.
            createSourceSpecificFlows()

            source?.let { load(it) }
        }
    }

    /**
     * Each converted break carries its start offset and reports activation changes back to
     * onActiveAdBreakChanged.
     */
    private fun YospaceAdBreak.toAdBreak(mediaBaseTime: Double): AdBreak {
        return AdBreak(this, mediaBaseTime, ::onActiveAdBreakChanged)
    }

    /**
     * Offsets accumulate over the breaks that are kept: two non-empty breaks of 30000 and 20000
     * followed by a third get offsets 0.0, 30.0 and 50.0. Breaks without adverts are dropped and
     * add nothing to the running offset, because .also is attached only to the else branch.
     */
    private fun List<YospaceAdBreak>.toAdBreaks(): List<AdBreak> {
        var delayedStart = 0.0

        return mapNotNull { adBreak ->
            if (adBreak.adverts.isEmpty()) {
                null
            } else adBreak.toAdBreak(delayedStart)
                // Whole seconds: the duration is divided as milliseconds before conversion
                .also { delayedStart += (adBreak.duration / 1000).toDouble() }
        }
    }

    /**
     * Converts EMSG and ID3 metadata into [TimedMetadata]; any other metadata type yields null.
     */
    private fun PlayerEvent.Metadata.toTimedMetadata(): TimedMetadata? {
        // The match is on the exact, case-sensitive type string.
        return when (type) {
            "EMSG" -> convertEmsgToId3()
            "ID3" -> processId3()

            else -> null
        }
    }

    /**
     * Like onSeeked and onReady, this goes through forceSeek and therefore through the clamping in
     * seek.
     */
    private fun onTimeShifted(event: PlayerEvent.TimeShifted) {
        forceSeek(targetOffset.withMediaBaseTime(event.position))
    }

    private fun onSeeked(event: PlayerEvent.Seeked) {
        forceSeek(targetOffset.withMediaBaseTime(event.position))
    }

    private fun onReady(event: PlayerEvent.Ready) {
        forceSeek(targetOffset.withMediaBaseTime(event.time))
    }

    /**
     * Current playback time including ads in milliseconds, never below zero.
     */
    private fun yospaceTime(): Long {
        currentTimeWithAds().times(1000).roundToLong().let {
            return if (it < 0) 0L else it
        }
    }

    private fun setupPlayerListeners() {
        // Registered directly on the wrapped player, so it bypasses the listeners list and is not
        // removed by removeEventListeners.
        player
            .on<SourceEvent.Unloaded> { loadState = LoadState.UNKNOWN }
    }

    private fun removeEventListeners() {
        // Clearing afterwards means a second call has nothing left to unregister.
        listeners.forEach { (eventClass, listener) ->
            off(eventClass, listener)
        }

        listeners.clear()
    }

    /**
     * Registers [eventListener] at the Yospace event emitter and, except for TimeChanged and Seeked events,
     * also at the [player].
     */
    fun <E : Event> addListener(eventClass: Class<E>, eventListener: EventListener<E>) {
        yospaceEventEmitter.addListener(eventClass, eventListener)

        // Listeners for these two event classes are reachable only through the emitter, never
        // through the wrapped player.
        if (eventClass == PlayerEvent.TimeChanged::class.java || eventClass == PlayerEvent.Seeked::class.java) {
            return
        }
        player.on(eventClass, eventListener)
    }

    override fun <E : Event> on(eventType: KClass<E>, listener: EventListener<E>) {
        // Recording the pair before registering is what lets destroy unregister it; calling
        // addListener directly is not recorded.
        listeners.add(eventType to listener)
        addListener(eventType.java, listener)
    }

    fun addCompanionAdConfiguration(companionAdConfiguration: CompanionAdConfiguration?) {
        this.companionAdConfiguration = companionAdConfiguration
    }

    fun setOMAnalytics(omAnalytics: OMAnalytics?) {
        this.omAnalytics = omAnalytics
    }

    /**
     * Returns null and drops the obstruction when no OMAnalytics has been set through
     * setOMAnalytics.
     */
    fun addOpenMeasurementFriendlyObstruction(friendlyObstruction: OMFriendlyObstruction): Unit? =
        omAnalytics?.addFriendlyObstruction(friendlyObstruction)

    fun addOpenMeasurementFriendlyObstructions(friendlyObstructions: List<OMFriendlyObstruction>): Unit? =
        omAnalytics?.addFriendlyObstructions(friendlyObstructions)

    override fun castStop() {
        player.castStop()
    }

    override fun castVideo() {
        player.castVideo()
    }

    fun comScoreEnterForeground() {
        // Fire-and-forget: the call returns before the reporter runs, and an unassigned
        // comScoreReporter fails inside the coroutine rather than at the call site.
        GlobalScope.launch(Dispatchers.IO) {
            comScoreReporter.comScoreEnterForeground()
        }
    }

    fun comScoreExitForeground() {
        GlobalScope.launch(Dispatchers.IO) {
            comScoreReporter.comScoreExitForeground()
        }
    }

    fun comScoreUserConsentDenied() {
        GlobalScope.launch(Dispatchers.IO) {
            comScoreReporter.comScoreUserConsentDenied()
        }
    }

    fun comScoreUserConsentGranted() {
        GlobalScope.launch(Dispatchers.IO) {
            comScoreReporter.comScoreUserConsentGranted()
        }
    }

    /**
     * Mux and the recorded listeners go first, then the policy, media session and wrapped player,
     * then companion and Open Measurement state; nulled fields make repeated releases of those
     * parts no-ops, while the lateinit policy and monitor throw if they were never assigned.
     */
    override fun destroy() {
        mux?.destroy()
        mux = null
        removeEventListeners()
        destroyAnalyticsReportingTimer()
        tubPlayerPolicy.removeEventListeners()
        mediaSession?.release()
        mediaSession = null
        player.destroy()
        companionAdRenderer?.destroy()
        companionAdRenderer = null
        companionAdConfiguration = null
        omAnalytics?.removeAllFriendlyObstructions()
        omAnalytics?.destroy()
        omAnalytics = null
        playerView = null
        playbackConditionsMonitor.destroy()
    }

    /**
     * Logs the target and then still goes through seek, so the period and ad-break clamping
     * applies.
     */
    fun forceSeek(time: Double) {
        BitLog.d("Seeking to $time")
        seek(time)
    }

    override fun play() {
        TubAction.Play.emit()

        // The context lambda is passed rather than a value, so time and ad breaks are read only if
        // the monitor asks for them.
        playbackConditionsMonitor.trackConditions(
            action = PlayerAction.Play,
            getPlaybackContext = {
                CtaExtensions.getPlaybackContext(
                    currentTime = currentTimeWithAds().inMillis,
                    adBreaks = adBreaks
                )
            }
        )

        // Runs before player.play(), so a pending ad session is started ahead of playback, and
        // only once.
        if (isComScoreStartAdSessionPending) {
            startComScoreAdSession()
            isComScoreStartAdSessionPending = false
        }

        player.play()
    }


    override fun pause() {
        toggleComScoreKeepAlives()
        player.pause()
    }


    /**
     * Example with an active period from 10 to 20: a seek to 15 passes the check (10.1 < 15 <
     * 19.9) and lands on 14.9. A seek to 20.05 fails that check, and if an ad break runs from 20
     * to 50 it lands on 20, the break start. A seek to 10.05 with no matching break is passed
     * through unchanged.
     */
    override fun seek(time: Double) {
        // Disallow seeking beyond the Period end or seeking before the Period start or seeking to the same
        // time (or fractions of a second before or after) a Period end or start
        val margin = 0.1
        val seekablePeriods = adTimeline?.activePeriods
            ?.filter { it.start + margin < time && it.end - margin > time }
        // The == true comparison treats a missing timeline like an empty result.
        if (seekablePeriods?.isNotEmpty() == true) {
            player.seek(time - margin)
            return
        }

        val adBreak = adBreaks?.firstOrNull { it.start - margin < time && it.end + margin > time }
        // Seeks that fall inside or near a break are snapped to the break start instead of landing
        // mid-break.
        player.seek(adBreak?.start ?: time)
    }

    /**
     * Reports false at time 0 or earlier even when a session exists.
     */
    override val isLive: Boolean
        get() = yospaceSession != null && currentTimeWithAds() > 0.0


    /**
     * Provides playback quality assessment.
     *
     * @return [Conditions] about the current playback.
     */
    val conditions: Map<Category, Conditions<*>?>
        get() = playbackConditionsMonitor.conditions

    val isRendering: Boolean
        get() = player.isPlaying

    fun currentTimeWithAds(): Double = player.currentTime

    override val currentTime: Double
        get() = player.currentTime

    /**
     * Example: at currentTime 125.0 with an ad whose absoluteStart is 120.0, this returns 5.0; it
     * is null when no ad is active.
     */
    val currentAdTime: Double?
        get() = activeAd?.let { currentTime - it.absoluteStart }

    override val duration: Double
        get() = player.duration

    /**
     * Asks the player on every access, like duration.
     */
    val durationWithAds: Double
        get() = player.duration

    override val source: Source?
        get() = player.source

    private fun onActiveAdBreakChanged(activeAdBreak: AdBreak?) {
        // The previous break is captured before being overwritten, so the end branch can emit
        // RenderingStopped for its adverts.
        val endedAdBreak = this.activeAdBreak
        this.activeAdBreak = activeAdBreak

        // A null break means the break has ended: stopped events, view points, the TRANSITION_IN
        // cue, companion HTML and the AdBreakEnded condition are all handled here, followed by an
        // early return.
        if (activeAdBreak == null) {
            for (ad in endedAdBreak?.adverts.orEmpty()) {
                emitter.event(TubEvent.RenderingStopped(ad))
            }

            adTimeline?.activeViewPoints?.forEach { viewPoint ->
                attachedListeners.triggerActiveViewPointListener(viewPoint)
            }

            emitter.event(TubEvent.CuePoint(CuePointType.TRANSITION_IN))

            if (companionAdRenderer?.isRendering == true) {
                companionAdRenderer?.renderHtmlWhenReady()
            }

            playbackConditionsMonitor.trackConditions(
                action = PlayerAction.AdBreakEnded,
                getPlaybackContext = {
                    CtaExtensions.getPlaybackContext(
                        currentTime = currentTimeWithAds().inMillis,
                        adBreaks = adBreaks
                    )
                }
            )

            return
        }

        // A break with no adverts emits no cue or rendering events and records no condition; it
        // only triggers view-point listeners.
        if (activeAdBreak.adverts.isNotEmpty()) {
            emitter.event(TubEvent.CuePoint(CuePointType.TRANSITION_OUT))
            companionAdRenderer?.resetCompanionAdView()
        }

        /**
         * Ad Adverts
         */
        activeAdBreak.adverts.forEach { ad ->
            emitter.event(TubEvent.RenderingStarted(ad))

            // The companion ad is rendered only when the timeline yields an advert model for the
            // ad's segment.
            adTimeline?.getAdvertModelFromSegment(ad.segment)
                ?.let { advert -> companionAdRenderer?.renderAd(advert) }
        }

        /**
         * Ad ViewPoints
         */
        adTimeline?.activeViewPoints?.forEach { viewPoint ->
            attachedListeners.triggerActiveViewPointListener(viewPoint)
        }

        if (activeAdBreak.adverts.isNotEmpty()) {

            playbackConditionsMonitor.trackConditions(
                action = PlayerAction.AdBreakStarted,
                getPlaybackContext = {
                    CtaExtensions.getPlaybackContext(
                        currentTime = currentTimeWithAds().inMillis,
                        adBreaks = adBreaks
                    )
                }
            )
        }
    }

    fun setMediaSession(mediaSession: MediaSession?) {
        this.mediaSession = mediaSession
    }

    private fun createSourceSpecificFlows() {
        // Does nothing once the player is no longer alive, leaving the companion configuration in
        // place.
        if (!isAlive) return

        // Initialisation needs a renderer, a configuration and at least one companion flow; the
        // configuration is cleared either way, so a later call initialises again only after
        // addCompanionAdConfiguration.
        companionAdRenderer?.let {
            companionAdConfiguration?.let { companionAdConfig ->
                if (sourceConfig?.companionAdsFlows?.isNotEmpty() == true) {
                    it.initialize(companionAdConfig)
                }
            }
        }
        companionAdConfiguration = null

        tubPlayerPolicy.removeEventListeners()

        // The Mux config and API key must be set together. With no config, any non-empty key makes
        // check throw IllegalStateException; with a config, a missing key throws instead. A null
        // sourceConfig passes the first branch.
        if (sourceConfig?.muxAnalyticsConfig == null) {
            check(sourceConfig?.muxApiKey.isNullOrEmpty()) {
                "Tub failed to create a Source because you have set a MuxApiKey " +
                    "for at least one Source in your SourceConfig while you didn't set " +
                    "the MuxAnalyticsConfig in your AnalyticsConfig."
            }
        } else {
            check(!(sourceConfig?.muxApiKey.isNullOrEmpty())) {
                "Tub failed to create a Source because you have set MuxAnalyticsConfig " +
                    "in your AnalyticsConfig while you didn't provide a MuxApiKey for " +
                    "any of your Sources in your SourceConfig."
            }

            // An existing listener is kept, so repeated loads do not create another one.
            mux = mux ?: sourceConfig?.muxAnalyticsConfig?.toMuxStatsSDKPlayerListener(context, player)
        }
    }

    override val buffer: BufferApi
        get() = player.buffer

    /**
     * Null when no source is loaded.
     */
    override val audioQuality: AudioQuality?
        get() = player.source?.selectedAudioQuality ?: null

    override val availableAudioQualities: List<AudioQuality>
        get() = player.source?.availableAudioQualities ?: emptyList()

    override val videoQuality: VideoQuality?
        get() = player.source?.selectedVideoQuality ?: null

    override val availableVideoQualities: List<VideoQuality>
        get() = player.source?.availableVideoQualities ?: emptyList()

    override val lowLatency: LowLatencyApi
        get() = player.lowLatency

    override fun addQuality(quality: VideoQuality) {
        player.addQuality(quality)
    }

    override fun addQuality(quality: AudioQuality) {
        player.addQuality(quality)
    }

    override fun requestVideoQualities() {
        player.requestVideoQualities()
    }

    override fun requestAudioQualities() {
        player.requestAudioQualities()
    }

    override fun selectAudioQuality(quality: AudioQuality?) {
        player.selectAudioQuality(quality)
    }

    override fun selectVideoQuality(quality: VideoQuality?) {
        player.selectVideoQuality(quality)
    }

    override val availableSubtitles: List<SubtitleTrack>
        get() = player.source?.availableSubtitleTracks ?: emptyList()

    override val subtitle: SubtitleTrack?
        get() = player.source?.selectedSubtitleTrack

    override val availableAudio: List<AudioTrack>
        get() = player.source?.availableAudioTracks ?: emptyList()

    override val audio: AudioTrack?
        get() = player.source?.selectedAudioTrack

    override val playbackSpeed: Float
        get() = player.getPlaybackSpeed()

    override fun setPlaybackSpeed(speed: Float) {
        player.setPlaybackSpeed(speed)
    }

    override fun selectSubtitleTrack(subtitleTrack: String?) {
        player.selectSubtitleTrack(subtitleTrack)
    }

    /**
     * False when there is no session.
     */
    val analyticsSuppressed: Boolean
        get() = yospaceSession?.analyticsSuppressed() ?: false
    override val currentVideoFrameRate: Float
        get() = player.currentVideoFrameRate
    override val droppedVideoFrames: Int
        get() = player.droppedVideoFrames
    override val isMuted: Boolean
        get() = player.isMuted

    override val maxTimeShift: Double
        get() = player.maxTimeShift

    override val config: PlayerConfig
        get() = player.config

}
