/*
 * Turns Bitmovin player and source events into Mux Data playback events and gives MuxStats the
 * player state it asks for. Each Bitmovin listener updates a few shared flags (isPlaying,
 * isSeeking, currentAdBreak, isPreroll) and then calls a small helper that dispatches a Mux event
 * on this EventBus. MuxStats receives those events because init registers it as a listener.
 * MuxStats also calls back through the IPlayerListener getters for position, sizes, bitrate and
 * duration, which read the player and its view through weak references. The constructor must
 * finish before any Bitmovin event arrives, and destroy detaches every listener before MuxStats is
 * released.
 */
package com.ralranex.top.mux

import android.content.Context
import android.util.Log

import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.integration.yospace.AdBreak
import com.mux.stats.sdk.core.MuxSDKViewOrientation
import com.mux.stats.sdk.core.events.EventBus
import com.mux.stats.sdk.core.events.playback.AdBreakEndEvent
import com.mux.stats.sdk.core.events.playback.AdBreakStartEvent
import com.mux.stats.sdk.core.events.playback.AdEndedEvent
import com.mux.stats.sdk.core.events.playback.AdErrorEvent
import com.mux.stats.sdk.core.events.playback.AdFirstQuartileEvent
import com.mux.stats.sdk.core.events.playback.AdMidpointEvent
import com.mux.stats.sdk.core.events.playback.AdPauseEvent
import com.mux.stats.sdk.core.events.playback.AdPlayEvent
import com.mux.stats.sdk.core.events.playback.AdPlayingEvent
import com.mux.stats.sdk.core.events.playback.AdRequestEvent
import com.mux.stats.sdk.core.events.playback.AdResponseEvent
import com.mux.stats.sdk.core.events.playback.AdThirdQuartileEvent
import com.mux.stats.sdk.core.events.playback.EndedEvent
import com.mux.stats.sdk.core.events.playback.ErrorEvent
import com.mux.stats.sdk.core.events.playback.OrientationChangeEvent
import com.mux.stats.sdk.core.events.playback.PauseEvent
import com.mux.stats.sdk.core.events.playback.PlayEvent
import com.mux.stats.sdk.core.events.playback.PlayerReadyEvent
import com.mux.stats.sdk.core.events.playback.PlayingEvent
import com.mux.stats.sdk.core.events.playback.RebufferEndEvent
import com.mux.stats.sdk.core.events.playback.RebufferStartEvent
import com.mux.stats.sdk.core.events.playback.RenditionChangeEvent
import com.mux.stats.sdk.core.events.playback.SeekedEvent
import com.mux.stats.sdk.core.events.playback.SeekingEvent
import com.mux.stats.sdk.core.events.playback.TimeUpdateEvent
import com.mux.stats.sdk.core.events.playback.VideoChangeEvent
import com.mux.stats.sdk.core.events.playback.ViewInitEvent
import com.mux.stats.sdk.core.model.AdData
import com.mux.stats.sdk.core.model.CustomData
import com.mux.stats.sdk.core.model.CustomerData
import com.mux.stats.sdk.core.model.CustomerPlayerData
import com.mux.stats.sdk.core.model.CustomerVideoData
import com.mux.stats.sdk.core.model.CustomerViewData
import com.mux.stats.sdk.core.model.CustomerViewerData
import com.mux.stats.sdk.core.model.PlayerData
import com.mux.stats.sdk.core.model.ViewData
import com.mux.stats.sdk.core.model.AdType
import com.mux.stats.sdk.muxstats.IPlayerListener
import com.mux.stats.sdk.muxstats.MuxErrorException
import com.mux.stats.sdk.muxstats.MuxStats

import java.lang.ref.WeakReference

/**
 * Every constructor argument is used once, in init, to build MuxStats. The player and playerView
 * are held weakly, so each getter below returns a default once either one is gone. The add and
 * remove functions come from the caller and receive each Bitmovin event class paired with its
 * listener instance.
 */
class MuxPlayerListener(
    context: Context?,
    val player: WeakReference<Player>,
    var playerView: WeakReference<PlayerView>,
    browser: String?,
    browserVersion: String?,
    playerSoftwareName: String?,
    playerSoftwareVersion: String?,
    customerPlayerData: CustomerPlayerData?,
    customerVideoData: CustomerVideoData?,
    customerViewData: CustomerViewData?,
    customerViewerData: CustomerViewerData,
    customData: CustomData?,
    val addPlayerListener: (Class<out Event>, EventListener<*>) -> Unit,
    val removePlayerListener: (Class<out Event>, EventListener<*>) -> Unit
) : EventBus(), IPlayerListener {

    /**
     * Assigned in init before attachBitmovinEventListeners runs, so listeners that read it, such
     * as the Loaded listener, never see it unset.
     */
    lateinit var muxStats: MuxStats

    /**
     * Written only by the TimeChanged listener and returned by getCurrentPosition; it stays 0
     * until the first TimeChanged arrives.
     */
    private var currentPositionMs = 0L
    /**
     * The enum name of the loaded source's config type, reported by getMimeType; it is null until
     * a Loaded event arrives.
     */
    private var sourceType: String? = null
    private var adBreakCount = 0
    /**
     * Non-null while a yospace ad break runs. The Play, Playing and Paused listeners check it to
     * choose between ad and content events, and only AdBreakFinished clears it.
     */
    private var currentAdBreak: AdBreak? = null
    /**
     * Set by a preroll break and cleared by a midroll; any other position leaves it as it was.
     * While it is true, AdStarted attaches the ad's ids to the AdPlayEvent view data as preroll
     * ids.
     */
    private var isPreroll = false
    /**
     * True from the first Playing event until unload, a player error or playback finish. Stalls
     * count as rebuffering only while it is true, so buffering before playback starts is not
     * reported.
     */
    private var isPlaying = false
    /**
     * Collapses repeated Seek or TimeShift events into one SeekingEvent until Seeked, TimeShifted
     * or Playing clears it. While it is set, Play events are not forwarded.
     */
    private var isSeeking = false

    /**
     * One instance is reused for every AdBreakStarted dispatch; only prerolls write its viewData.
     */
    private var adBreakEvent = AdBreakStartEvent(null)
    /**
     * Both are replaced on each AdStarted, so Play and Playing events later in the same break
     * carry the current ad's data.
     */
    private var adPlayEvent = AdPlayEvent(null)
    private var adPlayingEvent = AdPlayingEvent(null)

    private val onMetadataParsedListener = EventListener<SourceEvent.MetadataParsed> {
        Log.d(TAG, "[Source Event] MetadataParsed")
    }

    private val onLoadListener = EventListener<SourceEvent.Load> {
        Log.d(TAG, "[Source Event] Load")
    }

    private val onSourceUnloadedListener = EventListener<SourceEvent.Unloaded> {
        isPlaying = false
    }

    /**
     * Records the source type and merges the source URL and the constructor-supplied title into
     * MuxStats's current video data. It passes null player data to updateCustomerData, so only the
     * video part is updated.
     */
    private val onSourceLoadedListener = EventListener<SourceEvent.Loaded> { event ->
        Log.d(TAG, "[Source Event] Loaded : ${event.source}")
        sourceType = event.source.config.type.name
        val videoData = muxStats.customerVideoData
        videoData.videoSourceUrl = event.source.config.url
        videoData.videoTitle = videoTitle
        muxStats.updateCustomerData(null, videoData)
    }

    private val onReadyListener = EventListener<PlayerEvent.Ready> {
        onPlayerReady()
    }

    /**
     * A player error also ends playback tracking, so later stalls are not reported as rebuffering;
     * a source error leaves isPlaying unchanged.
     */
    private val onPlayerErrorListener = EventListener<PlayerEvent.Error> { event ->
        Log.d(TAG, "[Player Event] Error")
        onError(event)
        isPlaying = false
    }

    private val onSourceErrorListener = EventListener<SourceEvent.Error> { event ->
        Log.d(TAG, "[Source Event] Error")
        onError(event)
    }

    private val onPlayerWarningListener = EventListener<PlayerEvent.Warning> { event ->
        onWarning(event)
        Log.d(TAG, "[Player Event] Warning : ${event.code} - ${event.message}")
    }

    private val onSourceWarningListener = EventListener<SourceEvent.Warning> { event ->
        onWarning(event)
        Log.d(TAG, "[Source Event] Warning : ${event.code} - ${event.message}")
    }

    private val onMutedListener = EventListener<PlayerEvent.Muted> {
        Log.d(TAG, "[Player Event] Muted")
    }

    private val onUnmutedListener = EventListener<PlayerEvent.Unmuted> {
        Log.d(TAG, "[Player Event] Unmuted")
    }

    /**
     * Play is dropped while a seek is open, so a resume after a seek does not report a new play.
     * During an ad break, Play becomes AdPlay using the latest AdPlayEvent.
     */
    private val onPlayListener = EventListener<PlayerEvent.Play> {
        Log.d(TAG, "[Player Event] Play")
        if (!isSeeking) {
            if (currentAdBreak != null) onAdPlay(adPlayEvent) else onPlay()
        }
    }

    /**
     * Playing always clears isSeeking, which closes a seek even if Seeked never arrives.
     */
    private val onPlayingListener = EventListener<PlayerEvent.Playing> {
        Log.d(TAG, "[Player Event] Playing")
        if (currentAdBreak != null) onAdPlaying(adPlayingEvent) else onPlaying()
        isPlaying = true
        isSeeking = false
    }

    /**
     * Paused becomes AdPause during an ad break and Pause otherwise.
     */
    private val onPausedListener = EventListener<PlayerEvent.Paused> {
        if (currentAdBreak != null) onAdPause() else onPause()
    }

    /**
     * Pause is dispatched before Ended, so the view is paused when it ends. Both flags are reset,
     * so stalls after the end are not counted and the next Play is forwarded.
     */
    private val onPlaybackFinishedListener = EventListener<PlayerEvent.PlaybackFinished> {
        Log.d(TAG, "[Player Event] PlaybackFinished")
        onPause()
        onEnded()
        isPlaying = false
        isSeeking = false
    }

    /**
     * For example, a stall during startup buffering (isPlaying still false) dispatches nothing,
     * while the same stall after Playing dispatches RebufferStart.
     */
    private val onStallStartedListener = EventListener<PlayerEvent.StallStarted> {
        if (isPlaying) {
            Log.d(TAG, "[Player Event] StallStarted")
            onRebufferStart()
        }
    }

    private val onStallEndedListener = EventListener<PlayerEvent.StallEnded> {
        if (isPlaying) {
            Log.d(TAG, "[Player Event] StallEnded")
            onRebufferEnd()
        }
    }

    /**
     * Seek and TimeShift share isSeeking: Seek, Seek, Seeked produces one SeekingEvent and one
     * SeekedEvent.
     */
    private val onSeekListener = EventListener<PlayerEvent.Seek> {
        if (!isSeeking) {
            Log.d(TAG, "[Player Event] Seek")
            onSeekingEvent()
            isSeeking = true
        }
    }

    /**
     * Seeked is dispatched even if no SeekingEvent was sent for it.
     */
    private val onSeekedListener = EventListener<PlayerEvent.Seeked> {
        isSeeking = false
        Log.d(TAG, "[Player Event] Seeked")
        onSeekedEvent()
    }

    /**
     * Time shifts on live streams are reported through the same Seeking and Seeked pair as
     * ordinary seeks.
     */
    private val onTimeShiftListener = EventListener<PlayerEvent.TimeShift> {
        if (!isSeeking) {
            Log.d(TAG, "[Player Event] TimeShift")
            onSeekingEvent()
            isSeeking = true
        }
    }

    private val onTimeShiftedListener = EventListener<PlayerEvent.TimeShifted> {
        isSeeking = false
        Log.d(TAG, "[Player Event] TimeShifted")
        onSeekedEvent()
    }

    /**
     * The player time is in seconds and is truncated to whole milliseconds: for example, 12.3456 s
     * becomes 12345.6 and then 12345 ms.
     */
    private val onTimeChangedListener = EventListener<PlayerEvent.TimeChanged> { event ->
        currentPositionMs = (event.time * 1000L).toLong()
        Log.d(TAG, "[Player PHT Event] ${currentPositionMs}")
    }

    private val onVideoPlaybackQualityChangedListener = EventListener<PlayerEvent.VideoPlaybackQualityChanged> {
        Log.d(TAG, "[Player Event] VideoPlaybackQualityChanged")
    }

    /**
     * Only these three quartiles map to Mux events; any other value dispatches nothing.
     */
    private val onAdQuartileListener = EventListener<PlayerEvent.AdQuartile> { event ->
        when (event.quartile) {
            AdQuartile.FirstQuartile -> onAdFirstQuartile()
            AdQuartile.MidPoint      -> onAdMidpoint()
            AdQuartile.ThirdQuartile -> onAdThirdQuartile()
        }
    }

    /**
     * A break that is not a yospace AdBreak is ignored completely: no count, no state change, no
     * event. Midrolls and prerolls dispatch a content Pause before AdBreakStart, so the content
     * view is paused for the ads. Other positions get AdBreakStart without a Pause, and isPreroll
     * keeps its previous value.
     */
    private val onAdBreakStartedListener = EventListener<PlayerEvent.AdBreakStarted> { event ->
        val adBreak = event.adBreak as? AdBreak ?: return@EventListener
        currentAdBreak = adBreak
        Log.d(TAG, "[Player Event] AdBreakStarted")
        adBreakCount++
        when (adBreak.position.value) {
            "midroll" -> {
                isPreroll = false
                onPause()
            }
            "preroll" -> {
                isPreroll = true
                val viewData = ViewData()
                viewData.viewPrerollAdId = adBreak.id
                // The preroll break id goes on the shared AdBreakStartEvent as the view's preroll
                // ad id.
                adBreakEvent.viewData = viewData
                onPause()
            }
        }
        onAdBreakStart(adBreakEvent)
    }

    /**
     * The guard makes an AdBreakFinished with no matching started break dispatch nothing.
     * Otherwise AdBreakEnd is followed by Play and then Playing, which resumes the content view
     * without waiting for player events.
     */
    private val onAdBreakFinishedListener = EventListener<PlayerEvent.AdBreakFinished> {
        Log.d(TAG, "[Player Event] AdBreakFinished")
        if (currentAdBreak == null) return@EventListener
        currentAdBreak = null
        dispatch(AdBreakEndEvent(null))
        onPlay()
        onPlaying()
    }

    private val onAdStartedListener = EventListener<PlayerEvent.AdStarted> { event ->
        val ad = event.ad
        // Ads that are not yospace ads are ignored, so no AdPlay is dispatched for them.
        val yospaceAd = ad as? com.bitmovin.player.integration.yospace.Ad ?: return@EventListener
        Log.d(TAG, "[Player Event] AdStarted")

        var adId = yospaceAd.id
        val adCreativeId = yospaceAd.adId
        var adSystem = yospaceAd.system?.name
        val adSystemVersion = yospaceAd.system?.version

        // FreeWheel ids: keep only the part before the first '.'
        if (adSystem == "FreeWheel") {
            val parts = adId?.split(".")
            adId = parts?.firstOrNull()
        }

        // Joins system and version with a hyphen, e.g. "FreeWheel" and "3.0" give "FreeWheel-3.0".
        // An empty or missing version leaves only the system name, and a null name becomes "".
        adSystem = if (adSystem == null) "" else if (adSystemVersion.isNullOrEmpty()) adSystem else "$adSystem-$adSystemVersion"

        // The ad type is set only while a break with a position is active; with no current break,
        // it is left unset. The combined system string is stored under the "adSystem" key.
        val adData = AdData().apply {
            this.adCreativeId = adCreativeId
            this.adId         = adId
            currentAdBreak?.position?.value?.let { setAdType(AdType.fromTypeString(it)) }
            put("adSystem", adSystem)
        }

        // New instances are made here so the previous ad's data and preroll view data are not
        // carried over.
        adPlayEvent    = AdPlayEvent(null)
        adPlayingEvent = AdPlayingEvent(null)
        adPlayEvent.adData = adData

        // For a preroll, the cleaned ad id and the creative id also go into the view data. For
        // example, a FreeWheel id of "123.4" appears here as "123".
        if (isPreroll) {
            adPlayEvent.viewData = ViewData().apply {
                viewPrerollAdId         = adId
                viewPrerollCreativeId   = adCreativeId
            }
        }

        // Each ad start dispatches AdPlay and then AdPlaying itself, without waiting for the
        // player's Play and Playing events.
        onAdPlay(adPlayEvent)
        onAdPlaying(adPlayingEvent)
    }

    private val onAdErrorListener = EventListener<PlayerEvent.AdError> {
        Log.d(TAG, "[Player Event] AdError")
        onAdError()
    }

    private val onAdFinishedListener = EventListener<PlayerEvent.AdFinished> {
        Log.d(TAG, "[Player Event] AdFinished")
        onAdEnded()
    }

    /**
     * Taken from the constructor's video data and written back on every Loaded event, so each
     * loaded source reports this title.
     */
    private var videoTitle: String? = customerVideoData?.videoTitle

    /**
     * The order matters here. The host device and network API are set on MuxStats before it is
     * constructed. MuxStats is registered on this bus before anything is dispatched. The Bitmovin
     * listeners are attached last, so no player event can reach a half-built object.
     */
    init {
        MuxStats.setHostDevice(MuxDevice(context, browser, browserVersion, playerSoftwareName, playerSoftwareVersion))
        MuxStats.setHostNetworkApi(MuxNetworkRequest())

        val customerData = CustomerData(customerPlayerData, customerVideoData, customerViewData)
        customerData.customData = customData
        customerData.customerViewerData = customerViewerData

        // Falls back to a fixed player name when no player data or name is given.
        val playerName = customerPlayerData?.playerName ?: "TubMuxPlayer"
        muxStats = MuxStats(this, playerName, customerData)
        // Must come before the dispatches below; without it, those events would have no listener.
        addListener(muxStats)

        // The player is already running: report the view as playing
        val currentPlayer = player.get()
        // Handles attaching to a player that is already playing. For example, currentTime 42.0
        // dispatches Play, Playing and TimeUpdate so the view starts in the playing state. With
        // 0.0 or a collected player, nothing is dispatched and the view waits for Bitmovin events.
        if (currentPlayer != null && currentPlayer.currentTime > 0.0) {
            dispatch(PlayEvent(null))
            dispatch(PlayingEvent(null))
            dispatch(TimeUpdateEvent(null))
        }

        attachBitmovinEventListeners()
    }

    /**
     * Each listener field is registered once. Detach passes the same instances, so these fields
     * must stay stable vals for removal to match.
     */
    private fun attachBitmovinEventListeners() {
        addPlayerListener(SourceEvent.Unloaded::class.java, onSourceUnloadedListener)
        addPlayerListener(SourceEvent.Loaded::class.java, onSourceLoadedListener)

        addPlayerListener(PlayerEvent.Ready::class.java, onReadyListener)
        addPlayerListener(PlayerEvent.Error::class.java, onPlayerErrorListener)
        addPlayerListener(SourceEvent.Error::class.java, onSourceErrorListener)
        addPlayerListener(PlayerEvent.Warning::class.java, onPlayerWarningListener)
        addPlayerListener(SourceEvent.Warning::class.java, onSourceWarningListener)
        addPlayerListener(PlayerEvent.Muted::class.java, onMutedListener)
        addPlayerListener(PlayerEvent.Unmuted::class.java, onUnmutedListener)
        addPlayerListener(PlayerEvent.VideoPlaybackQualityChanged::class.java, onVideoPlaybackQualityChangedListener)

        addPlayerListener(SourceEvent.MetadataParsed::class.java, onMetadataParsedListener)

        addPlayerListener(SourceEvent.Load::class.java, onLoadListener)
        addPlayerListener(PlayerEvent.Play::class.java, onPlayListener)
        addPlayerListener(PlayerEvent.Playing::class.java, onPlayingListener)
        addPlayerListener(PlayerEvent.Paused::class.java, onPausedListener)
        addPlayerListener(PlayerEvent.StallEnded::class.java, onStallEndedListener)
        addPlayerListener(PlayerEvent.StallStarted::class.java, onStallStartedListener)
        addPlayerListener(PlayerEvent.PlaybackFinished::class.java, onPlaybackFinishedListener)
        addPlayerListener(PlayerEvent.Seeked::class.java, onSeekedListener)
        addPlayerListener(PlayerEvent.Seek::class.java, onSeekListener)
        addPlayerListener(PlayerEvent.TimeShift::class.java, onTimeShiftListener)
        addPlayerListener(PlayerEvent.TimeShifted::class.java, onTimeShiftedListener)
        addPlayerListener(PlayerEvent.TimeChanged::class.java, onTimeChangedListener)
        addPlayerListener(PlayerEvent.AdStarted::class.java, onAdStartedListener)
        addPlayerListener(PlayerEvent.AdFinished::class.java, onAdFinishedListener)
        addPlayerListener(PlayerEvent.AdBreakStarted::class.java, onAdBreakStartedListener)
        addPlayerListener(PlayerEvent.AdBreakFinished::class.java, onAdBreakFinishedListener)
        addPlayerListener(PlayerEvent.AdError::class.java, onAdErrorListener)
        addPlayerListener(PlayerEvent.AdQuartile::class.java, onAdQuartileListener)
    }

    /**
     * Removes the same pairs of event class and listener instance that attach registered.
     */
    private fun detachBitmovinEventListeners() {
        removePlayerListener(SourceEvent.Unloaded::class.java, onSourceUnloadedListener)
        removePlayerListener(SourceEvent.Loaded::class.java, onSourceLoadedListener)

        removePlayerListener(PlayerEvent.Ready::class.java, onReadyListener)
        removePlayerListener(PlayerEvent.Error::class.java, onPlayerErrorListener)
        removePlayerListener(SourceEvent.Error::class.java, onSourceErrorListener)
        removePlayerListener(PlayerEvent.Warning::class.java, onPlayerWarningListener)
        removePlayerListener(SourceEvent.Warning::class.java, onSourceWarningListener)
        removePlayerListener(PlayerEvent.Muted::class.java, onMutedListener)
        removePlayerListener(PlayerEvent.Unmuted::class.java, onUnmutedListener)
        removePlayerListener(PlayerEvent.VideoPlaybackQualityChanged::class.java, onVideoPlaybackQualityChangedListener)

        removePlayerListener(SourceEvent.MetadataParsed::class.java, onMetadataParsedListener)

        removePlayerListener(SourceEvent.Load::class.java, onLoadListener)
        removePlayerListener(PlayerEvent.Play::class.java, onPlayListener)
        removePlayerListener(PlayerEvent.Playing::class.java, onPlayingListener)
        removePlayerListener(PlayerEvent.Paused::class.java, onPausedListener)
        removePlayerListener(PlayerEvent.StallEnded::class.java, onStallEndedListener)
        removePlayerListener(PlayerEvent.StallStarted::class.java, onStallStartedListener)
        removePlayerListener(PlayerEvent.PlaybackFinished::class.java, onPlaybackFinishedListener)
        removePlayerListener(PlayerEvent.Seeked::class.java, onSeekedListener)
        removePlayerListener(PlayerEvent.Seek::class.java, onSeekListener)
        removePlayerListener(PlayerEvent.TimeShift::class.java, onTimeShiftListener)
        removePlayerListener(PlayerEvent.TimeShifted::class.java, onTimeShiftedListener)
        removePlayerListener(PlayerEvent.TimeChanged::class.java, onTimeChangedListener)
        removePlayerListener(PlayerEvent.AdStarted::class.java, onAdStartedListener)
        removePlayerListener(PlayerEvent.AdFinished::class.java, onAdFinishedListener)
        removePlayerListener(PlayerEvent.AdBreakStarted::class.java, onAdBreakStartedListener)
        removePlayerListener(PlayerEvent.AdBreakFinished::class.java, onAdBreakFinishedListener)
        removePlayerListener(PlayerEvent.AdError::class.java, onAdErrorListener)
        removePlayerListener(PlayerEvent.AdQuartile::class.java, onAdQuartileListener)
    }

    private fun onAdBreakStart(event: AdBreakStartEvent) {
        dispatch(event)
    }

    private fun onAdEnded() {
        dispatch(AdEndedEvent(null))
    }

    private fun onAdError() {
        dispatch(AdErrorEvent(null))
    }

    private fun onAdFirstQuartile() {
        dispatch(AdFirstQuartileEvent(null))
    }

    private fun onAdMidpoint() {
        dispatch(AdMidpointEvent(null))
    }

    private fun onAdPause() {
        dispatch(AdPauseEvent(null))
    }

    private fun onAdPlay(event: AdPlayEvent) {
        dispatch(event)
    }

    private fun onAdPlaying(event: AdPlayingEvent) {
        dispatch(event)
    }

    private fun onAdRequest() {
        dispatch(AdRequestEvent(null))
    }

    private fun onAdResponse() {
        dispatch(AdResponseEvent(null))
    }

    private fun onAdThirdQuartile() {
        dispatch(AdThirdQuartileEvent(null))
    }

    private fun onEnded() {
        dispatch(EndedEvent(null))
    }

    /**
     * Maps the code's numeric value to a string for the error code, the message to the error
     * message, and the code's enum name to the error context. The error is flagged as not a
     * business exception unless the caller says otherwise.
     */
    private fun onError(event: PlayerEvent.Error, isBusinessException: Boolean = false) {
        val playerData = PlayerData()
        playerData.setPlayerErrorCode(event.code.value.toString())
        playerData.setPlayerErrorMessage(event.message)
        playerData.setPlayerErrorContext(event.code.name)
        val errorEvent = ErrorEvent(playerData)
        errorEvent.setIsBusinessException(isBusinessException)
        dispatch(errorEvent)
    }

    /**
     * Same mapping for source errors, so player and source failures look alike in Mux.
     */
    private fun onError(event: SourceEvent.Error, isBusinessException: Boolean = false) {
        val playerData = PlayerData()
        playerData.setPlayerErrorCode(event.code.value.toString())
        playerData.setPlayerErrorMessage(event.message)
        playerData.setPlayerErrorContext(event.code.name)
        val errorEvent = ErrorEvent(playerData)
        errorEvent.setIsBusinessException(isBusinessException)
        dispatch(errorEvent)
    }

    /**
     * Warnings are also sent as ErrorEvents, but are flagged as business exceptions by default, as
     * are source warnings below.
     */
    private fun onWarning(event: PlayerEvent.Warning, isBusinessException: Boolean = true) {
        val playerData = PlayerData()
        playerData.setPlayerErrorCode(event.code.value.toString())
        playerData.setPlayerErrorMessage(event.message)
        playerData.setPlayerErrorContext(event.code.name)
        val errorEvent = ErrorEvent(playerData)
        errorEvent.setIsBusinessException(true)
        errorEvent.setIsBusinessException(isBusinessException)
        dispatch(errorEvent)
    }

    private fun onWarning(event: SourceEvent.Warning, isBusinessException: Boolean = true) {
        val playerData = PlayerData()
        playerData.setPlayerErrorCode(event.code.value.toString())
        playerData.setPlayerErrorMessage(event.message)
        playerData.setPlayerErrorContext(event.code.name)
        val errorEvent = ErrorEvent(playerData)
        errorEvent.setIsBusinessException(true)
        errorEvent.setIsBusinessException(isBusinessException)
        dispatch(errorEvent)
    }

    private fun onOrientationChange() {
        dispatch(OrientationChangeEvent(null))
    }

    private fun onPause() {
        dispatch(PauseEvent(null))
    }

    private fun onPlay() {
        dispatch(PlayEvent(null))
    }

    private fun onPlayerReady() {
        dispatch(PlayerReadyEvent(null))
    }

    private fun onPlaying() {
        dispatch(PlayingEvent(null))
    }

    private fun onRebufferEnd() {
        dispatch(RebufferEndEvent(null))
    }

    private fun onRebufferStart() {
        dispatch(RebufferStartEvent(null))
    }

    private fun onRenditionChange() {
        dispatch(RenditionChangeEvent(null))
    }

    private fun onSeekedEvent() {
        Log.d(TAG, "[MUX Event] Seeked")
        dispatch(SeekedEvent(null))
    }

    private fun onSeekingEvent() {
        Log.d(TAG, "[MUX Event] Seeking")
        dispatch(SeekingEvent(null))
    }

    // Copies the config onto the current customer data; the viewer data is updated in place only
    private fun updateMuxConfig(muxConfig: MuxConfig) {
        // Existing customer data objects are changed in place; any part that is missing gets a
        // new, empty object.
        val customerData = muxStats.customerData
        val customerPlayerData = customerData?.customerPlayerData ?: CustomerPlayerData()
        val customerVideoData = customerData?.customerVideoData ?: CustomerVideoData()
        val customerViewData = customerData?.customerViewData ?: CustomerViewData()
        val customerViewerData = customerData?.customerViewerData ?: CustomerViewerData()
        val customData = customerData?.customData ?: CustomData()

        customerPlayerData.setEnvironmentKey(muxConfig.environmentKey)
        customerPlayerData.setPlayerName(muxConfig.playerName)
        customerPlayerData.setPlayerVersion(muxConfig.playerVersion)
        // Sub-property id and video fields come from the nested metadata. When metadata is null,
        // each of these setters receives null.
        customerPlayerData.setSubPropertyId(muxConfig.metadata?.subPropertyId)
        customerPlayerData.setExperimentName(muxConfig.experimentName)
        customerPlayerData.setPlayerCaptionsEnabled(muxConfig.playerCaptionsEnabled)
        customerPlayerData.setPlayerPipEnabled(muxConfig.playerPipEnabled)
        customerPlayerData.setViewerUserId(muxConfig.viewerUserId)

        customerVideoData.setVideoTitle(muxConfig.metadata?.videoTitle)
        customerVideoData.setVideoIsLive(muxConfig.metadata?.videoIsLive)
        customerVideoData.setVideoId(muxConfig.metadata?.videoId)
        customerVideoData.setVideoSeries(muxConfig.metadata?.videoSeries)
        customerVideoData.setVideoProducer(muxConfig.metadata?.videoProducer)
        customerVideoData.setVideoDuration(muxConfig.metadata?.videoDuration)
        customerVideoData.setVideoLanguageCode(muxConfig.metadata?.videoLanguageCode)
        customerVideoData.setVideoStreamType(muxConfig.metadata?.videoStreamType)
        customerVideoData.setVideoContentType(muxConfig.metadata?.videoContentType)
        customerVideoData.setVideoCdn(muxConfig.metadata?.videoCdn)
        customerVideoData.setVideoAffiliate(muxConfig.metadata?.videoAffiliate)
        customerVideoData.setVideoAudioCodec(muxConfig.metadata?.videoAudioCodec)
        customerVideoData.setVideoBrand(muxConfig.metadata?.videoBrand)
        customerVideoData.setVideoCodec(muxConfig.metadata?.videoCodec)
        customerVideoData.setVideoDynamicRangeType(muxConfig.metadata?.videoDynamicRangeType)
        customerVideoData.setVideoCreatorId(muxConfig.metadata?.videoCreatorId)
        customerVideoData.setVideoVariantId(muxConfig.metadata?.videoVariantId)
        customerVideoData.setVideoVariantName(muxConfig.metadata?.videoVariantName)
        customerVideoData.setVideoEncodingVariant(muxConfig.metadata?.videoEncodingVariant)
        customerVideoData.setVideoSourceUrl(muxConfig.metadata?.videoSourceUrl)

        customerViewData.setViewSessionId(muxConfig.metadata?.viewSessionId)
        customerViewData.setViewDrmType(muxConfig.metadata?.viewDrmType)
        customerViewData.setViewClientApplicationVersion(muxConfig.metadata?.viewClientApplicationVersion)
        customerViewData.setViewClientApplicationName(muxConfig.metadata?.viewClientApplicationName)
        customerViewData.setViewDrmLevel(muxConfig.metadata?.viewDrmLevel)
        customerViewData.setViewTimeShiftEnabled(muxConfig.metadata?.viewTimeShiftEnabled)
        customerViewData.setViewCdnOrigin(muxConfig.metadata?.viewCdnOrigin)
        customerViewData.setViewCdnEdgePop(muxConfig.metadata?.viewCdnEdgePop)

        customerViewerData.setViewerPlan(muxConfig.metadata?.viewerPlan)
        customerViewerData.setViewerPlanStatus(muxConfig.metadata?.viewerPlanStatus)
        customerViewerData.setViewerPlanCategory(muxConfig.metadata?.viewerPlanCategory)

        customData.setCustomData1(muxConfig.metadata?.customData1)
        customData.setCustomData2(muxConfig.metadata?.customData2)
        customData.setCustomData3(muxConfig.metadata?.customData3)
        customData.setCustomData4(muxConfig.metadata?.customData4)
        customData.setCustomData5(muxConfig.metadata?.customData5)
        customData.setCustomData6(muxConfig.metadata?.customData6)
        customData.setCustomData7(muxConfig.metadata?.customData7)
        customData.setCustomData8(muxConfig.metadata?.customData8)
        customData.setCustomData9(muxConfig.metadata?.customData9)
        customData.setCustomData10(muxConfig.metadata?.customData10)
        customData.setCustomData11(muxConfig.metadata?.customData11)
        customData.setCustomData12(muxConfig.metadata?.customData12)
        customData.setCustomData13(muxConfig.metadata?.customData13)
        customData.setCustomData14(muxConfig.metadata?.customData14)
        customData.setCustomData15(muxConfig.metadata?.customData15)
        customData.setCustomData16(muxConfig.metadata?.customData16)
        customData.setCustomData17(muxConfig.metadata?.customData17)
        customData.setCustomData18(muxConfig.metadata?.customData18)
        customData.setCustomData19(muxConfig.metadata?.customData19)
        customData.setCustomData20(muxConfig.metadata?.customData20)

        customerData?.setCustomerPlayerData(customerPlayerData)
        customerData?.setCustomerVideoData(customerVideoData)
        customerData?.setCustomerViewData(customerViewData)
        customerData?.setCustomData(customData)
        // Hands the updated data back to MuxStats.
        muxStats.setCustomerData(customerData)
    }

    /**
     * Detaches first, so no Bitmovin event reaches the bus after MuxStats is released.
     */
    fun destroy() {
        detachBitmovinEventListeners()
        muxStats.release()
    }

    fun enableMuxCoreDebug(enable: Boolean, verbose: Boolean) {
        muxStats.allowLogcatOutput(enable, verbose)
    }

    fun error(error: MuxErrorException?) {
        muxStats.error(error)
    }

    /**
     * Milliseconds, from the last TimeChanged event.
     */
    override fun getCurrentPosition(): Long {
        return currentPositionMs
    }

    /**
     * Returns an empty string before any source has loaded.
     */
    override fun getMimeType(): String {
        return sourceType ?: ""
    }

    /**
     * -1 means the view has been garbage collected; the same holds for the width.
     */
    override fun getPlayerViewHeight(): Int {
        return playerView.get()?.height ?: -1
    }

    override fun getPlayerViewWidth(): Int {
        return playerView.get()?.width ?: -1
    }

    /**
     * -1 when the player, its source or a selected video quality is missing; the frame-rate,
     * height and width getters below do the same.
     */
    override fun getSourceAdvertisedBitrate(): Int? {
        return player.get()?.source?.selectedVideoQuality?.bitrate ?: -1
    }

    override fun getSourceAdvertisedFramerate(): Float? {
        return player.get()?.source?.selectedVideoQuality?.frameRate ?: -1.0f
    }

    /**
     * -1 marks live, missing or unknown durations (0.0 or -1.0). Otherwise the seconds are
     * truncated and then multiplied by 1000: for example, 90.0 becomes 90000.
     */
    override fun getSourceDuration(): Long? {
        val source = player.get()?.source ?: return -1L
        val duration = source.duration
        if (player.get()?.isLive == true || duration == 0.0 || duration == -1.0) {
            return -1L
        }
        return duration.toLong() * 1000
    }

    override fun getSourceHeight(): Int? {
        return player.get()?.source?.selectedVideoQuality?.height ?: -1
    }

    override fun getSourceWidth(): Int? {
        return player.get()?.source?.selectedVideoQuality?.width ?: -1
    }

    /**
     * With no player, both state getters report false.
     */
    override fun isBuffering(): Boolean {
        return player.get()?.isStalled ?: false
    }

    override fun isPaused(): Boolean {
        return player.get()?.isPaused ?: false
    }

    /**
     * Public dispatch helpers for events that no Bitmovin listener here triggers; the owner calls
     * them.
     */
    fun onTimeUpdate() {
        dispatch(TimeUpdateEvent(null))
    }

    fun onVideoChange() {
        dispatch(VideoChangeEvent(null))
    }

    fun onViewInit() {
        dispatch(ViewInitEvent(null))
    }

    /**
     * Delegates directly to MuxStats, like programChange and videoChange below.
     */
    fun orientationChange(orientation: MuxSDKViewOrientation?) {
        muxStats.orientationChange(orientation)
    }

    fun programChange(videoData: CustomerVideoData?) {
        muxStats.programChange(videoData)
    }

    fun reportError(errorEvent: ErrorEvent) {
        dispatch(errorEvent)
    }

    /**
     * Applies the config before ViewInit so the new view carries it, then sends a non-business
     * error and destroys this listener. After this call, no further events are tracked.
     */
    fun reportVideoStartFailure(code: String, message: String, context: String, muxConfig: MuxConfig) {
        Log.d(TAG, "VSF: $code - $message")
        updateMuxConfig(muxConfig)
        dispatch(ViewInitEvent(null))
        val playerData = PlayerData()
        playerData.setPlayerErrorCode(code)
        playerData.setPlayerErrorMessage(message)
        playerData.setPlayerErrorContext(context)
        val errorEvent = ErrorEvent(playerData)
        errorEvent.setIsBusinessException(false)
        dispatch(errorEvent)
        destroy()
    }

    fun setAutomaticErrorTracking(enabled: Boolean) {
        muxStats.setAutomaticErrorTracking(enabled)
    }

    fun setPlayerSize(width: Int, height: Int) {
        muxStats.setPlayerSize(width, height)
    }

    fun setScreenSize(width: Int, height: Int) {
        muxStats.setScreenSize(width, height)
    }

    fun videoChange(videoData: CustomerVideoData?) {
        muxStats.videoChange(videoData)
    }

    /**
     * These timing values are never provided; MuxStats gets null for each of them.
     */
    override fun getPlayerManifestNewestTime(): Long? = null

    override fun getPlayerProgramTime(): Long? = null

    override fun getVideoHoldback(): Long? = null

    override fun getVideoPartHoldback(): Long? = null

    override fun getVideoPartTargetDuration(): Long? = null

    override fun getVideoTargetDuration(): Long? = null

    companion object {
        private const val TAG = "MuxPlayerListener"
    }
}
