/*
 * Reports a Tub player's playback to a comScore StreamingAnalytics instance, using a three-state
 * machine with the states Stopped, Video and Advertisement. Listeners registered in init send
 * player events into transitionToVideo, transitionToAd or stopComScoreTracking. Each transition
 * first pauses any running segment, then builds labels from ComScoreMetadata and the user consent,
 * sets the metadata and notifies play. The ad handlers capture currentAd and currentAdBreak from
 * the player so that onAdError and adType can read them later. destroy removes listeners by the
 * same field instances that registerPlayerEvents added, so those fields must stay stable for the
 * object's lifetime.
 */
package com.bitmovin.player.integration.comscore

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.integration.tub.Tub
import com.bitmovin.player.integration.yospace.AdBreak
import com.bitmovin.player.integration.yospace.AdBreakPosition
import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.ContentType
import com.comscore.streaming.StreamingAnalytics
import kotlin.math.roundToLong

/**
 * All constructor arguments are nullable; a missing player or missing metadata is only logged, and
 * with no player no listeners are registered at all.
 */
class ComScoreStreamingAnalytics(
    player: Tub?,
    configuration: ComScoreConfiguration?,
    metadata: ComScoreMetadata?
) {
    // comScore properties
    private var streamingAnalytics: StreamingAnalytics? = null
    /**
     * Holds the last content metadata built by transitionToVideo; ad transitions never overwrite
     * it.
     */
    private var contentMetadata: ContentMetadata? = null

    // Integration properties
    var player: Tub? = player
    val configuration: ComScoreConfiguration? = configuration
    var metadata: ComScoreMetadata? = metadata
    /**
     * Starts as UNKNOWN, may be replaced from the configuration in init, and is reset by destroy;
     * it is read only when labels are built, so a change takes effect at the next transition.
     */
    private var userConsent = ComScoreUserConsent.UNKNOWN
    /**
     * Tracks which segment comScore is currently told is playing; the transition methods compare
     * against it so play and pause are not sent twice for the same segment.
     */
    private var comScoreState = ComScoreState.Stopped

    private var currentAd: Ad? = null
    private var currentAdBreak: AdBreak? = null
    /**
     * When true, transitionToAd stops the current segment but starts no ad segment, so the state
     * stays Stopped for the ad.
     */
    private var _suppressAdAnalytics = false

    enum class ComScoreState {
        Stopped, Video, Advertisement
    }

    /**
     * Picks ad or content by whether the player reports an active ad, so resuming from a pause
     * during an ad resumes the ad segment.
     */
    private val onPlaying: (PlayerEvent.Playing) -> Unit = {
        if (this.player?.activeAd != null) {
            transitionToAd()
        } else {
            transitionToVideo()
        }
    }


    /**
     * Pause ends the segment; the next Playing event starts a new one through onPlaying.
     */
    private val onPaused: (PlayerEvent.Paused) -> Unit = { stopComScoreTracking() }

    private val onUnloaded: (SourceEvent.Unloaded) -> Unit = { stopComScoreTracking() }

    private val onPlaybackFinished: (PlayerEvent.PlaybackFinished) -> Unit = { stopComScoreTracking() }

    /**
     * Non-linear ads are ignored; currentAd is taken from the player's activeAd rather than from
     * the event's ad.
     */
    private val onAdStarted: (PlayerEvent.AdStarted) -> Unit = {
        it.ad?.let { ad ->
            if (ad.isLinear) {
                currentAd = this.player?.activeAd
                transitionToAd()
            }
        }
    }

    /**
     * Clearing currentAd lets onAdError tell apart errors during an ad from errors raised before
     * any ad started.
     */
    private val onAdFinished: (PlayerEvent.AdFinished) -> Unit = { currentAd = null; stopComScoreTracking() }

    private val onAdSkipped: (PlayerEvent.AdSkipped) -> Unit = { currentAd = null; stopComScoreTracking() }

    private val onAdError: (PlayerEvent.AdError) -> Unit = {
        // If there is an active ad playing, we should quit otherwise this is an error before the ad starts
        // So we just dismiss it
        currentAd?.let { stopComScoreTracking() }
    }

    /**
     * Resumes the content segment; a following Playing event then returns early, because the state
     * is already Video.
     */
    private val onAdBreakFinished = EventListener<PlayerEvent.AdBreakFinished>() { transitionToVideo() }

    private val onStallStarted = EventListener<PlayerEvent.StallStarted>() { stopComScoreTracking() }

    /**
     * Unlike onPlaying, this handler does not check for an active ad before transitioning.
     */
    private val onStallEnded: (PlayerEvent.StallEnded) -> Unit = { transitionToVideo() }

    /**
     * Records the break so that adType can read its position when the next ad starts.
     */
    private val onAdBreakStarted = EventListener<PlayerEvent.AdBreakStarted>() { currentAdBreak = this.player?.activeAdBreak }

    /**
     * Only notifies comScore; comScoreState is not changed by a seek start.
     */
    private val onSeekStarted = EventListener<PlayerEvent.Seek>() { streamingAnalytics?.notifySeekStart() }

    /**
     * Seek end sends play only while a segment is running, without changing comScoreState.
     */
    private val onSeeked: (PlayerEvent.Seeked) -> Unit = { if (comScoreState != ComScoreState.Stopped) streamingAnalytics?.notifyPlay() }

    /**
     * If this is set to true no ad events and beacons will be tracked
     */
    fun suppressAdAnalytics(suppress: Boolean) {
        // The flag is stored here for transitionToAd and is also forwarded to the player.
        _suppressAdAnalytics = suppress
        player?.setSuppressAdAnalytics(suppress)
    }

    /**
     * The new metadata is used only from the next transition; the running segment keeps the labels
     * it was started with.
     */
    fun updateMetadata(_metadata: ComScoreMetadata) {
        metadata = _metadata
    }

    /**
     * Only removes listeners and resets metadata and consent; comScoreState and streamingAnalytics
     * are left as they are.
     */
    fun destroy() {
        // Unsubscribe player events
        player?.let {
            it.removeListener(PlayerEvent.Playing::class.java, onPlaying)
            it.removeListener(PlayerEvent.Paused::class.java, onPaused)
            it.removeListener(SourceEvent.Unloaded::class.java, onUnloaded)
            it.removeListener(PlayerEvent.PlaybackFinished::class.java, onPlaybackFinished)
            it.removeListener(PlayerEvent.AdStarted::class.java, onAdStarted)
            it.removeListener(PlayerEvent.AdFinished::class.java, onAdFinished)
            it.removeListener(PlayerEvent.AdSkipped::class.java, onAdSkipped)
            it.removeListener(PlayerEvent.AdError::class.java, onAdError)
            it.removeListener(PlayerEvent.AdBreakFinished::class.java, onAdBreakFinished)
            it.removeListener(PlayerEvent.StallStarted::class.java, onStallStarted)
            it.removeListener(PlayerEvent.StallEnded::class.java, onStallEnded)
            it.removeListener(PlayerEvent.AdBreakStarted::class.java, onAdBreakStarted)
            it.removeListener(PlayerEvent.Seek::class.java, onSeekStarted)
            it.removeListener(PlayerEvent.Seeked::class.java, onSeeked)
        }

        metadata = null
        userConsent = ComScoreUserConsent.UNKNOWN
    }

    /**
     * Informs this class that the user consent was denied
     */
    fun userConsentDenied() {
        userConsent = ComScoreUserConsent.DENIED
    }

    /**
     * Informs this class that the user consent was granted
     */
    fun userConsentGranted() {
        userConsent = ComScoreUserConsent.GRANTED
    }

    // Internal Functions

    init {
        // The logger is switched only when a configuration is given; otherwise its current setting
        // is kept.
        if (configuration != null) {
            if (configuration.debug) {
                ComScoreLogger.enable()
            } else {
                ComScoreLogger.disable()
            }
        }

        if (player == null) {
            ComScoreLogger.error("player must not be null")
        }

        if (metadata == null) {
            ComScoreLogger.error("ComScoreMetadata must not be null")
        }

        // Consent from the configuration replaces the UNKNOWN default; later calls to
        // userConsentGranted or userConsentDenied override it.
        this.configuration?.userConsent?.let {
            userConsent = it
        }

        if (streamingAnalytics == null) {
            streamingAnalytics = StreamingAnalytics()
        }

        // Listeners are added last, after consent and the analytics instance are set up.
        registerPlayerEvents()
    }

    private fun registerPlayerEvents() {
        player?.let {
            it.addListener(PlayerEvent.Playing::class.java, onPlaying)
            it.addListener(PlayerEvent.Paused::class.java, onPaused)
            it.addListener(SourceEvent.Unloaded::class.java, onUnloaded)
            it.addListener(PlayerEvent.PlaybackFinished::class.java, onPlaybackFinished)
            it.addListener(PlayerEvent.AdStarted::class.java, onAdStarted)
            it.addListener(PlayerEvent.AdFinished::class.java, onAdFinished)
            it.addListener(PlayerEvent.AdSkipped::class.java, onAdSkipped)
            it.addListener(PlayerEvent.AdError::class.java, onAdError)
            it.addListener(PlayerEvent.AdBreakFinished::class.java, onAdBreakFinished)
            it.addListener(PlayerEvent.StallStarted::class.java, onStallStarted)
            it.addListener(PlayerEvent.StallEnded::class.java, onStallEnded)
            it.addListener(PlayerEvent.AdBreakStarted::class.java, onAdBreakStarted)
            it.addListener(PlayerEvent.Seek::class.java, onSeekStarted)
            it.addListener(PlayerEvent.Seeked::class.java, onSeeked)

        }
    }

    /**
     * Guarded so that a chain of stopping events, for example Paused followed by Unloaded, sends
     * only one pause.
     */
    private fun stopComScoreTracking() {
        if (comScoreState != ComScoreState.Stopped) {
            streamingAnalytics?.notifyPause()
            comScoreState = ComScoreState.Stopped
            ComScoreLogger.log("ComScoreStreamingAnalytics stopped")
        }
    }

    private fun transitionToAd() {
        // An ad segment that is already running is left untouched instead of being restarted.
        if (comScoreState == ComScoreState.Advertisement) return

        stopComScoreTracking()

        if (_suppressAdAnalytics) {
            ComScoreLogger.log("Not tracking ad content as ad analytics is suppressed")
            return
        }

        // Hydrate the advertisement metadata
        val milliseconds = ((player?.activeAd?.duration ?: 0.0) * 1000).roundToLong()
        val rawData = adRawData()

        // The ad's related content metadata carries only the custom labels, without a media type.
        val contentMetadata = ContentMetadata.Builder()
            .customLabels(rawData)
            .build()

        // The length is the active ad's duration in seconds times 1000, rounded; for example 15.25
        // s gives 15250, and no active ad gives 0.
        val metadata = AdvertisementMetadata.Builder()
            .mediaType(adType())
            .relatedContentMetadata(contentMetadata)
            .length(milliseconds)
            .build()

        streamingAnalytics?.setMetadata(metadata)
        streamingAnalytics?.notifyPlay()
        // The state is set only after play is sent, so a suppressed ad never reaches the
        // Advertisement state.
        comScoreState = ComScoreState.Advertisement

        ComScoreLogger.log("ComScoreStreamingAnalytics transitioned to Ad - $rawData , ad length $milliseconds ms")
    }

    private fun transitionToVideo() {
        if (comScoreState == ComScoreState.Video) return

        stopComScoreTracking()

        // Live streams pass 0.0; a null player passes null, which rawData treats as 0.
        val duration = player?.let { if (it.isLive) 0.0 else it.duration }
        val rawData = rawData(duration)

        val metadata = ContentMetadata.Builder()
            .mediaType(contentType())
            .customLabels(rawData)
            .build()

        this.contentMetadata = metadata
        streamingAnalytics?.setMetadata(metadata)
        streamingAnalytics?.notifyPlay()
        comScoreState = ComScoreState.Video

        ComScoreLogger.log("ComScoreStreamingAnalytics transitioned to Video - $rawData")
    }

    /*
    * Decorate the user consent into the metadata if the user consent was granted or denied (unknown means nothing was set)
    * */
    private fun decorateUserConsent(metadata: MutableMap<String, String?>) {
        // UNKNOWN leaves cs_ucfr out of the map entirely, rather than sending an empty value.
        when (userConsent) {
            ComScoreUserConsent.DENIED -> metadata["cs_ucfr"] = "0"
            ComScoreUserConsent.GRANTED -> metadata["cs_ucfr"] = "1"
            ComScoreUserConsent.UNKNOWN -> {}
        }
    }

    // Util Functions

    /*
    * Generates the rawData for the content / segment
    * @param assetLength: Here we pass the duration in seconds and this value will automatically be converted to ms
    * */
    private fun rawData(assetLength: Double?): MutableMap<String, String?> {
        // We convert the assetLength to ms and remove decimal values
        val milliseconds = Math.round((assetLength ?: 0.0) * 1000).toDouble()
        val record = if (milliseconds != Double.POSITIVE_INFINITY) milliseconds else 0.0
        // Live streams always report "0"; otherwise, for example, 42.3456 s becomes round(42345.6)
        // = 42346, giving "42346".
        val clipLength = if (player?.isLive == true) "0" else record.toLong().toString()

        // Absent metadata fields stay in the map as null values; ns_st_ce and ns_st_ia become "1"
        // only when their flag is true and are null otherwise.
        val map = mutableMapOf(
            "ns_st_ci" to metadata?.uniqueContentId,
            "ns_st_pu" to metadata?.publisherBrandName,
            "ns_st_pr" to metadata?.programTitle,
            "ns_st_tpr" to metadata?.programId,
            "ns_st_ep" to metadata?.episodeTitle,
            "ns_st_tep" to metadata?.episodeId,
            "ns_st_sn" to metadata?.episodeSeasonNumber,
            "ns_st_en" to metadata?.episodeNumber,
            "ns_st_ge" to metadata?.contentGenre,
            "ns_st_ddt" to metadata?.digitalAirdate,
            "ns_st_tdt" to metadata?.tvAirdate,
            "ns_st_st" to metadata?.stationTitle,
            "c3" to metadata?.c3,
            "c4" to metadata?.c4,
            "c6" to metadata?.c6,
            "ns_st_ft" to metadata?.feedType,
            "ns_st_ce" to if (metadata?.completeEpisode == true) "1" else null,
            "ns_st_ia" to if (metadata?.advertisementLoad == true) "1" else null,
            "ns_st_cl" to clipLength
        )
        decorateUserConsent(map)

        return map
    }

    /*
    * Generates the rawData for the ad
    * */
    private fun adRawData(): MutableMap<String, String?> {
        // The same labels as rawData but without ns_st_cl; the ad length goes through
        // AdvertisementMetadata.length instead.
        val map = mutableMapOf(
            "ns_st_ci" to metadata?.uniqueContentId,
            "ns_st_pu" to metadata?.publisherBrandName,
            "ns_st_pr" to metadata?.programTitle,
            "ns_st_tpr" to metadata?.programId,
            "ns_st_ep" to metadata?.episodeTitle,
            "ns_st_tep" to metadata?.episodeId,
            "ns_st_sn" to metadata?.episodeSeasonNumber,
            "ns_st_en" to metadata?.episodeNumber,
            "ns_st_ge" to metadata?.contentGenre,
            "ns_st_ddt" to metadata?.digitalAirdate,
            "ns_st_tdt" to metadata?.tvAirdate,
            "ns_st_st" to metadata?.stationTitle,
            "c3" to metadata?.c3,
            "c4" to metadata?.c4,
            "c6" to metadata?.c6,
            "ns_st_ft" to metadata?.feedType,
            "ns_st_ce" to if (metadata?.completeEpisode == true) "1" else null,
            "ns_st_ia" to if (metadata?.advertisementLoad == true) "1" else null
        )
        decorateUserConsent(map)

        return map
    }

    /*
    * Uses the position of the currentAdBreak to determine the ad type
    * */
    private fun adType(): Int {
        // For a live stream this value is returned whatever the break position is.
        if (player?.isLive == true) {
            return 221
        }

        // Uses the break recorded by onAdBreakStarted; when no break was recorded, or its position
        // is another value, the result is 200.
        return when (currentAdBreak?.position) {
            AdBreakPosition.PREROLL -> 211
            AdBreakPosition.MIDROLL -> 212
            AdBreakPosition.POSTROLL -> 213
            else -> 200
        }
    }

    /*
    * Maps the media type to the comScore content type; only values listed in ContentType.ALLOWED_VALUES are used
    * */
    private fun contentType(): Int {
        // The lookup table is rebuilt on each call.
        val mediaTypeMapper = mapOf(
            ComScoreMediaType.LONG_FORM_ON_DEMAND to 112,
            ComScoreMediaType.SHORT_FORM_ON_DEMAND to 111,
            ComScoreMediaType.LIVE to 113,
            ComScoreMediaType.USER_GENERATED_LONG_FORM_ON_DEMAND to 122,
            ComScoreMediaType.USER_GENERATED_SHORT_FORM_ON_DEMAND to 121,
            ComScoreMediaType.USER_GENERATED_LIVE to 123,
            ComScoreMediaType.BUMPER to 199,
            ComScoreMediaType.OTHER to 100
        )

        // Returns 0 when metadata or its mediaType is null, or when the mapped code is not in
        // ContentType.ALLOWED_VALUES; for example LIVE maps to 113, which is kept only if that
        // list contains 113.
        return metadata?.mediaType?.let { mediaTypeMapper[it] }?.let { mediaType ->
            ContentType.ALLOWED_VALUES.find { it == mediaType }
        } ?: 0
    }
}
