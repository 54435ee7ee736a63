/*
 * Wraps a Bitmovin Player built during construction and implements Player mostly by forwarding
 * each call to it, adding analytics and ad setup around loading. The init block must create the
 * player and the Tub event emitter first, because most members dereference those lateinit fields.
 * The extended load entry point sets up ComScore, OpenMeasurement, Mux, player policy and the
 * companion-ad renderer. It then either loads the source directly or builds a Yospace session URL
 * by asset type. getSource prefers the source recorded by the load overloads, and destroy releases
 * emitters and analytics before the player itself.
 */
package com.bitmovin.player.integration.tub

import android.content.Context
import android.net.Uri
import android.view.SurfaceHolder
import android.view.TextureView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.integration.comscore.ComScoreAnalytics
import com.bitmovin.player.integration.comscore.ComScoreConfiguration
import com.bitmovin.player.integration.comscore.ComScoreMetadata
import com.bitmovin.player.integration.openmeasurement.OMAnalytics
import com.bitmovin.player.integration.openmeasurement.OMAnalyticsConfiguration
import com.bitmovin.player.integration.openmeasurement.OMErrorCode
import com.bitmovin.player.integration.tub.event.TubEvent
import com.bitmovin.player.integration.tub.event.TubEventEmitter
import com.bitmovin.player.integration.tub.event.TubEventListener
import com.bitmovin.player.integration.yospace.AdBreak
import com.bitmovin.player.integration.yospace.YospaceEventEmitter
import com.bitmovin.player.integration.yospace.config.YospaceConfiguration
import com.bitmovin.player.integration.yospace.config.YospaceSourceConfiguration
import com.ralranex.top.mux.MuxConfig
import com.ralranex.top.mux.MuxPlayerListener
import com.yospace.admanagement.AdManagementSession as X_2
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import util.Logger2 as DebugLog
import org.json.JSONObject

/**
 * Only the BITMOVIN technology yields a usable instance, because the ANDROID_API branch of
 * initBITMOVINPlayer throws from the constructor.
 */
@Suppress("TooManyFunctions")
class Tub(
    context: Context,
    bitmovinPlayerConfig: PlayerConfig,
    tubConfig: TubConfiguration,
) : Player {
    private val tubConfiguration: TubConfiguration = tubConfig
    /**
     * Holds the active skip and trap settings; setPlayerPolicy copies values into this same
     * instance instead of replacing it.
     */
    private val tubPlayerPolicy = TubPlayerPolicy()
    /**
     * Assigned once in initBITMOVINPlayer during init, and nearly every Player method forwards to
     * it.
     */
    private lateinit var player: Player
    /**
     * Receives the player in initBITMOVINPlayer and is handed to the companion-ad renderer; the
     * Yospace load path also emits source errors through it.
     */
    private val yospaceEventEmitter = YospaceEventEmitter()
    /**
     * Set to LOADING only by the Yospace load path; because it is lateinit, reading it before such
     * a load throws.
     */
    private lateinit var loadState: LoadState
    /**
     * Created inside initBITMOVINPlayer before the player is built, so addListener, removeListener
     * and destroy can rely on it after construction.
     */
    private lateinit var tubEventEmitter: TubEventEmitter

    // Mux
    private var mux: MuxPlayerListener? = null

    // Yospace
    private var yospaceSourceConfig: YospaceSourceConfiguration? = null
    /**
     * Rebuilt on each Yospace load with the resource timeout, request timeout and user agent from
     * the Yospace configuration.
     */
    private var yospaceSessionProperties: X_2.SessionProperties? = null

    private val actions: Long
        get() = 590L

    // Playback speed requested by the caller
    private var originalPlaybackSpeed: Float = 0f

    // OpenMeasurement Ad Analytics
    private var omAnalytics: OMAnalytics? = null
    /**
     * Passed to OMAnalytics.start, so only the first start in this object's life sees false; it
     * flips to true afterwards and is never reset.
     */
    private var isOMListenerLoaded = false

    // CompanionAds
    private var companionAdRenderer: CompanionAdRenderer? = null
    /**
     * Assigned on every extended load, and falls back to a configuration with an empty list when
     * none is passed.
     */
    private lateinit var companionAdConfiguration: CompanionAdConfiguration
    /**
     * Read only when the extended load creates a renderer, so a listener set after that load does
     * not reach the existing renderer.
     */
    private var companionAdListener: CompanionAdListener? = null

    /**
     * Holds the result of startOffsetWithAdsWorkaround for the Yospace path and is kept apart from
     * internalSource.
     */
    private var sourceConfig: Source? = null
    /**
     * Source last given to load(Source) or the extended load; the config and playlist loads and
     * unload clear it, so getSource falls back to the player's source.
     */
    private var internalSource: Source? = null
    /**
     * Checked by setPlaybackSpeed: while it is non-null, a requested speed is stored but not
     * applied.
     */
    private var activeAdBreak: AdBreak? = null

    /**
     * Order matters, because player and tubEventEmitter are lateinit and are assigned inside
     * initBITMOVINPlayer.
     */
    init {
        initBITMOVINPlayer(context, bitmovinPlayerConfig)
        initTubEvents()
    }

    /**
     * Example: after load(source) this returns that source; after load(sourceConfig),
     * internalSource is null and the player's own source is returned.
     */
    override fun getSource(): Source? {
        val bitmovinPlayerSource = player.source
        return internalSource ?: bitmovinPlayerSource
    }

    /**
     * Builds the view, optionally initializes Yospace, attaches a new player to the view and
     * stores the view in the configuration. The player reference is then read back from that view.
     */
    private fun initBITMOVINPlayer(context: Context, playerConfiguration: PlayerConfig) {
        tubConfiguration.technology.let { technology ->
            tubEventEmitter = TubEventEmitter()
            player = when (technology) {
                TubTechnology.BITMOVIN -> {
                    val bitmovinView = BitmovinPlayerView(context)

                    // Initialize Bitmovin Yospace extension.
                    tubConfiguration.bitmovinYospaceConfiguration?.let {
                        // Runs only when a Yospace configuration exists, and happens before the
                        // view's onCreate and before the player is created.
                        YospaceIntegration.initializeYospace(
                            context = context,
                            config = it,
                        )
                    }

                    bitmovinView.onCreate(context)

                    // Set view's player
                    bitmovinView.player = Bitmovin.player(playerConfiguration)

                    // Keep a reference of playerView in configuration
                    tubConfiguration.playerView = bitmovinView

                    // Reads the player back through the configuration's view and throws if that
                    // yields null.
                    tubConfiguration.playerView?.player
                        ?: throw IllegalStateException("Empty player after configuration.")
                }

                // Selecting this technology makes construction fail, since no player is created
                // for it.
                TubTechnology.ANDROID_API ->
                    throw IllegalStateException("Bitmovin connection for Yospace sources only.")
            }
            // Set here because the emitter needs the player that the when expression has just
            // assigned.
            yospaceEventEmitter.player = player
        }
    }

    /**
     * Player event subscriptions go straight to the underlying player; Tub-specific events use
     * addListener and removeListener instead.
     */
    override fun on(eventListener: EventListener<Event>) {
        player.on(eventListener)
    }

    override fun <E : Event> on(eventClass: Class<E>, eventListener: EventListener<in E>) {
        player.on(eventClass, eventListener)
    }

    override fun <E : Event> off(eventListener: EventListener<in E>) {
        player.off(eventListener)
    }

    override fun <E : Event> off(eventClass: Class<E>, eventListener: EventListener<in E>) {
        player.off(eventClass, eventListener)
    }

    /**
     * Copies both fields into the existing tubPlayerPolicy. When load passes tubPlayerPolicy
     * itself, the copy changes nothing and only logs.
     */
    fun setPlayerPolicy(policy: PlayerPolicy) {
        logd("Set tub player policy skipWatchedAds = ${policy.skipWatchedAds} and trapDuration = ${policy.trapDuration}")
        policy.also {
            tubPlayerPolicy.skipWatchedAds = it.skipWatchedAds
            tubPlayerPolicy.trapDuration = it.trapDuration
        }
    }

    override fun getCurrentTime(timeMode: TimeMode): Double = player.getCurrentTime(timeMode)

    override fun getDuration(): Double = player.duration

    override fun getMaxTimeShift(): Double = player.maxTimeShift

    override fun getTimeShift(): Double = player.timeShift

    override fun getPlaybackSpeed(): Float = player.playbackSpeed

    override fun getVolume(): Int = player.volume

    override fun isPaused(): Boolean = player.isPaused

    override fun isStalled(): Boolean = player.isStalled

    override fun isLive(): Boolean = player.isLive

    override fun isAd(): Boolean = player.isAd

    override fun getCurrentAudio(): AudioTrack? = player.currentAudio

    /**
     * This is not a Player override; it takes a Double and stores it as a Float. Example:
     * setPlaybackSpeed(1.5) stores 1.5f and applies it at once only when activeAdBreak is null.
     */
    fun setPlaybackSpeed(speed: Double) {
        // Save the value of the playback speed.
        originalPlaybackSpeed = speed.toFloat()

        // Apply it right away only while no ad break is active
        if (activeAdBreak == null) {
            player.playbackSpeed = originalPlaybackSpeed
        }
    }

    override fun removePlaybackSpeed(playbackSpeed: Float) {
        player.removePlaybackSpeed(playbackSpeed)
    }

    override fun setVolume(volume: Int) {
        player.volume = volume
    }

    override fun addSubtitleTrack(
        url: String,
        identifier: String,
        language: String,
        label: String,
        format: SubtitleFormat,
        isForced: Boolean,
    ): SubtitleTrack = player.addSubtitleTrack(
        url = url,
        identifier = identifier,
        language = language,
        label = label,
        format = format,
        isForced = isForced,
    )

    override fun remove(audioTrack: AudioTrack) {
        player.remove(audioTrack)
    }

    override fun remove(subtitleTrack: SubtitleTrack) {
        player.remove(subtitleTrack)
    }

    override fun getSubtitleTrack(identifier: String): SubtitleTrack? = player.getSubtitleTrack(
        identifier = identifier,
    )

    override fun getAvailableSubtitles(): List<SubtitleTrack> = player.availableSubtitles

    override fun getSubtitle(): SubtitleTrack? = player.subtitle

    override fun getAvailableAudio(): List<AudioTrack> = player.availableAudio

    override fun getQuality(): VideoQuality? = player.quality

    override fun setQuality(quality: VideoQuality?) {
        player.quality = quality
    }

    override fun getAvailableVideoQualities(): List<VideoQuality> = player.availableVideoQualities

    override fun getCheckPayWall(): Boolean = player.checkPayWall

    override fun play() {
        player.play()
    }

    override fun play(issuer: String) {
        player.play(issuer)
    }

    override fun pause() {
        player.pause()
    }

    override fun pause(issuer: String) {
        player.pause(issuer)
    }

    override fun mute() {
        player.mute()
    }

    override fun unmute() {
        player.unmute()
    }

    /**
     * Releases the Tub and Yospace emitters first, then OpenMeasurement and Mux, so their
     * listeners are gone before the player is torn down.
     */
    override fun destroy() {
        tubEventEmitter.destroy()

        yospaceEventEmitter.destroy()

        // Remove OpenMeasurement listener, if enabled.
        omAnalytics?.stop()

        // Call mux stats sdk destroy method
        if (BuildConfig.DEBUG) {
            logd("TubPlayer disconnect from Mux Analytics.")
        }
        // Clearing the reference turns setPlaybackMode and the load-time Mux calls into no-ops
        // until initMux runs again.
        mux?.muxStats?.destroy()
        mux = null

        // Destroy the player last
        player.destroy()

        if (BuildConfig.DEBUG) {
            logd("Successfully destroyed player")
        }
    }

    /**
     * Registers on the Tub emitter, which is separate from the player's own event bus used by on
     * and off.
     */
    fun <E : TubEvent> addListener(eventClass: Class<E>, eventListener: TubEventListener<E>) {
        tubEventEmitter.on(eventClass, eventListener)
    }

    fun <E : TubEvent> removeListener(eventClass: Class<E>, eventListener: TubEventListener<E>) {
        tubEventEmitter.off(eventClass, eventListener)
    }

    fun setCompanionAdListener(listener: CompanionAdListener) {
        companionAdListener = listener
    }

    override fun getCurrentTime(): Double = player.getCurrentTime()

    /**
     * Reaches Mux only when a Mux listener exists; otherwise the call is ignored.
     */
    fun setPlaybackMode(mode: com.mux.stats.sdk.core.model.l_2, data: JSONObject?) {
        mux?.muxStats?.playbackModeChange(mode, data)
    }

    override fun seek(time: Double) {
        player.seek(time)
    }

    override fun timeShift(offsetSeconds: Double) {
        player.timeShift(offsetSeconds)
    }

    override fun last(emittableEvent: Event.EmittableEvent) {
        player.last(emittableEvent)
    }

    override fun <E : Event> last(eventClass: KClass<E>, action: (E) -> Unit) {
        player.last(eventClass, action)
    }

    override fun <E : Event> off(action: (E) -> Unit) {
        player.off(action)
    }

    override fun once(emittableEvent: Event.EmittableEvent) {
        player.once(emittableEvent)
    }

    override fun <E : Event> once(eventClass: KClass<E>, action: (E) -> Unit) {
        player.once(eventClass, action)
    }

    override fun next(emittableEvent: Event.EmittableEvent) {
        player.next(emittableEvent)
    }

    override fun next(action: (Event.EmittableEvent) -> Unit) {
        player.next(action)
    }

    override fun <E : Event> next(eventClass: KClass<E>, action: (E) -> Unit) {
        player.next(eventClass, action)
    }

    override fun getThumbnail(time: Double): Thumbnail? = player.getThumbnail(time)

    /**
     * Records the source so that getSource returns it instead of the player's.
     */
    override fun load(source: Source) {
        internalSource = source
        player.load(source)
    }

    override fun load(playlistConfig: PlaylistConfig) {
        internalSource = null
        player.load(playlistConfig)
    }

    override fun load(sourceConfig: SourceConfig) {
        internalSource = null
        player.load(sourceConfig)
    }

    /**
     * Sets up analytics, Mux, policy and the companion-ad renderer before calling one of the load
     * overloads. It builds a summary message along the way and logs it at the end.
     */
    fun load(
        incomingSource: Source,
        yospaceSourceConfig: YospaceSourceConfiguration?,
        tubAdPolicy: TubAdPolicy?,
        comscoreMetadata: ComScoreMetadata?,
        comScoreConfig: ComScoreConfiguration?,
        openMeasurementConfig: OMAnalyticsConfiguration?,
        muxConfig: MuxConfig?,
        companionAdConfig: CompanionAdConfiguration?,
    ) {
        internalSource = incomingSource
        var logMessage = "Tub load() => source=" + incomingSource.config.url
        if (comScoreConfig != null && comscoreMetadata != null) {
            // ComScore setup runs on an IO coroutine, so it can complete after this method has
            // returned.
            GlobalScope.launch(Dispatchers.IO) {
                ComScoreAnalytics.createComScoreStreamingAnalytics(comScoreConfig, this@Tub, comscoreMetadata)
                BitLog.d(logMessage)
            }
        }
        if (openMeasurementConfig != null) {
            // A fresh OMAnalytics is created on every load that passes an OpenMeasurement config,
            // and its errors are only logged.
            val analytics = OMAnalytics(openMeasurementConfig) { code: OMErrorCode, exception ->
                BitLog.e("OpenMeasurement error $code: $exception")
            }
            // isOMListenerLoaded is false only for the first start; every later start receives
            // true.
            analytics.start(isOMListenerLoaded)
            if (!isOMListenerLoaded) {
                isOMListenerLoaded = true
            }
            omAnalytics = analytics
        }
        initMux(muxConfig)
        // Mux core debug is enabled only when the Tub configuration is in debug mode and a Mux
        // listener exists.
        if (tubConfiguration.isDebug) {
            mux?.enableMuxCoreDebug(true, true)
        }
        // A null ad policy keeps whatever skip and trap values tubPlayerPolicy already holds.
        if (tubAdPolicy != null) {
            tubPlayerPolicy.skipWatchedAds = tubAdPolicy.skipWatchedAds
            tubPlayerPolicy.trapDuration = tubAdPolicy.trapDuration
            logMessage += "\nskipWatchedAds=" + tubAdPolicy.skipWatchedAds + "\ntrapDuration=" + tubAdPolicy.trapDuration
        }
        setPlayerPolicy(tubPlayerPolicy)
        // Example: passing null companionAdConfig gives CompanionAdConfiguration(emptyList()).
        val configuration = companionAdConfig ?: CompanionAdConfiguration(emptyList())
        companionAdConfiguration = configuration
        // Branelio stays enabled unless the Yospace source configuration turns it off
        val branelioEnabled = yospaceSourceConfig?.branelio?.enabled ?: true
        // Example: with no Yospace config, or with a branelio field that is null, branelioEnabled
        // is true and initBranelio runs.
        if (branelioEnabled) {
            initBranelio()
        }
        // The renderer receives the branelio flag, the configured player view and the Yospace
        // emitter, and a new renderer replaces the previous one on each load.
        val renderer = CompanionAdRenderer(
            configuration,
            branelioEnabled,
            this,
            tubConfiguration.playerView,
            yospaceEventEmitter,
        )
        // Picks up whichever listener was set through setCompanionAdListener before this call.
        renderer.listener = companionAdListener
        companionAdRenderer = renderer
        mux?.onViewInit()
        // A Yospace config routes through the private load that builds a session URL; otherwise
        // the plain load records the source and loads it.
        if (yospaceSourceConfig != null) {
            load(incomingSource, yospaceSourceConfig)
            logMessage += "\nyospaceAssetType=" + yospaceSourceConfig.assetType.name
        } else {
            load(incomingSource)
        }
        BitLog.d(logMessage)
    }

    /**
     * Prepares Yospace state, then appends query parameters for the asset type to the source URL
     * and hands the result to the matching loader.
     */
    private fun load(source: Source, yospaceSourceConfig: YospaceSourceConfiguration) {
        BitLog.d("Load YoSpace Source Configuration")
        BitLog.d("Load Analytics Yospace")
        loadState = LoadState.LOADING
        this.yospaceSourceConfig = yospaceSourceConfig
        // The flag passed here is true only for VOD assets.
        sourceConfig = startOffsetWithAdsWorkaround(source, yospaceSourceConfig.assetType == X_2.SessionMode.VOD)
        // Resets the previous Yospace session before the new session properties are built.
        resetYospaceSession()
        val url = source.config.url
        // An empty or whitespace-only URL emits a SourceEvent.Error on the Yospace emitter and
        // returns before any session properties are built.
        if (url.isBlank()) {
            yospaceEventEmitter.emit(
                SourceEvent.Error(
                    SourceErrorCode.General,
                    "Invalid YoSpace source. You must provide an HLS source",
                ),
            )
            return
        }
        val yospaceConfiguration: YospaceConfiguration =
            tubConfiguration.bitmovinYospaceConfiguration.yospaceConfiguration
        yospaceSessionProperties = X_2.SessionProperties().apply {
            setResourceTimeout(yospaceConfiguration.resourceTimeout)
        }
        yospaceSessionProperties?.setRequestTimeout(yospaceConfiguration.requestTimeout)
        yospaceSessionProperties?.setUserAgent(yospaceConfiguration.userAgent)
        // Debug flags are set to Int.MAX_VALUE only when the Yospace configuration requests debug.
        if (yospaceConfiguration.debug) {
            DebugLog.setDebugFlags(Int.MAX_VALUE)
        }
        // Parameters are appended to any existing query. Example: a VOD URL with no query gains
        // yo.av=3, while LIVE gains yo.av, yo.pdt and yo.lpa in that order.
        val builder = Uri.parse(url).buildUpon()
        when (yospaceSourceConfig.assetType) {
            X_2.SessionMode.LIVE -> {
                val liveUrl = builder.appendQueryParameter("yo.av", "3")
                    .appendQueryParameter("yo.pdt", "sync")
                    .appendQueryParameter("yo.lpa", "dur")
                    .build().toString()
                loadLive(liveUrl)
            }

            X_2.SessionMode.VOD -> {
                val vodUrl = builder.appendQueryParameter("yo.av", "3").build().toString()
                loadVod(vodUrl)
            }

            // Uses the same three parameters as LIVE, but yo.av comes last.
            X_2.SessionMode.DVRLIVE -> {
                val dvrLiveUrl = builder.appendQueryParameter("yo.pdt", "sync")
                    .appendQueryParameter("yo.lpa", "dur")
                    .appendQueryParameter("yo.av", "3")
                    .build().toString()
                loadDVRLive(dvrLiveUrl)
            }

            else -> BitLog.e("Unsupported Yospace asset type.")
        }
    }

    /**
     * Clears the recorded source first, so getSource falls back to the player.
     */
    override fun unload() {
        internalSource = null
        player.unload()
    }

    override fun setTextureView(textureView: TextureView?) {
        // Not forwarded to the player.
    }

    override fun setSurface(surfaceHolder: SurfaceHolder?) {
        player.setSurface(surfaceHolder)
    }

    private enum class LoadState { LOADING, UNLOADING, UNKNOWN }
    private enum class SessionStatus { NOT_INITIALIZED, INITIALIZED }

    companion object {
        /**
         * Starts ComScore without needing a Tub instance; per-load streaming analytics are created
         * separately in the extended load.
         */
        fun startComScore(comScoreConfiguration: ComScoreConfiguration, context: Context) {
            ComScoreAnalytics.start(comScoreConfiguration, context)
        }
    }
}
