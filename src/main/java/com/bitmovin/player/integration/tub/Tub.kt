package com.bitmovin.player.integration.tub

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaCodecList
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import android.view.ViewGroup
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.advertising.AdItem
import kotlin.reflect.KClass
import kotlin.math.roundToLong
import androidx.activity.ComponentActivity
import androidx.activity.addOnUserLeaveHintListener
import androidx.activity.removeOnUserLeaveHintListener
import app.config.OverlayHosts
import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.TimeRange
import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.advertising.vast.AdSystem
import com.bitmovin.player.api.analytics.AnalyticsPlayerConfig
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.integration.comscore.ComScoreMetadata
import com.bitmovin.player.integration.openmeasurement.OMAnalyticsConfiguration
import com.bitmovin.player.api.event.data.SeekPosition
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.emsg.EventMessage
import com.bitmovin.player.api.metadata.id3.BinaryFrame
import com.bitmovin.player.api.playlist.PlaylistApi
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.integration.comscore.ComScoreAnalytics
import com.bitmovin.player.integration.comscore.ComScoreConfiguration
import com.bitmovin.player.integration.comscore.ComScoreReporter
import com.bitmovin.player.integration.openmeasurement.OMAnalytics
import com.bitmovin.player.integration.openmeasurement.OMErrorCode
import com.bitmovin.player.integration.tub.event.AdBeacon
import com.bitmovin.player.integration.tub.event.TubEvent
import com.bitmovin.player.integration.tub.event.TubEventEmitter
import com.bitmovin.player.integration.tub.pip.PipActionBroadcast
import com.bitmovin.player.integration.tub.pip.generatePipDefaultOptions
import com.bitmovin.player.integration.tub.reporting.ConditionsEvent
import com.bitmovin.player.integration.tub.reporting.PlaybackConditionsMonitor
import com.bitmovin.player.integration.yospace.Ad
import com.bitmovin.player.integration.yospace.AdBreak
import com.bitmovin.player.integration.yospace.AdBreakPosition
import com.bitmovin.player.integration.yospace.AdTimeline
import com.bitmovin.player.integration.yospace.PlayerPolicy
import com.bitmovin.player.integration.yospace.YospaceEventEmitter
import com.bitmovin.player.integration.yospace.YospacePlayerPolicy
import com.bitmovin.player.integration.yospace.getTubCompanions
import com.bitmovin.player.integration.yospace.toYospaceAdVerifications
import com.bitmovin.player.integration.yospace.YospaceLiveInitialisationType
import com.bitmovin.player.integration.yospace.config.YospaceSourceConfiguration
import com.mux.stats.sdk.core.model.CustomData
import com.mux.stats.sdk.core.model.CustomerData
import com.mux.stats.sdk.core.model.CustomerPlayerData
import com.mux.stats.sdk.core.model.CustomerVideoData
import com.mux.stats.sdk.core.model.CustomerViewData
import com.mux.stats.sdk.core.model.CustomerViewerData
import com.ralranex.top.mux.MuxConfig
import com.ralranex.top.mux.MuxPlayerListener
import com.yospace.admanagement.AdBreak2
import com.yospace.admanagement.AdBreakErrors
import com.yospace.admanagement.AdEventListener as YospaceAdEventListener
import com.yospace.admanagement.AdManagementSession
import com.yospace.admanagement.AdResource
import com.yospace.admanagement.Advert
import com.yospace.admanagement.CompanionCreative
import com.yospace.admanagement.DvrLiveSession
import com.yospace.admanagement.LiveSession
import com.yospace.admanagement.NetworkResponse
import com.yospace.admanagement.PlayerEventListener
import com.yospace.admanagement.ResponseHandler
import com.yospace.admanagement.SegmentMetadata
import com.yospace.admanagement.SessionFactory
import com.yospace.admanagement.TrackingError
import com.yospace.admanagement.VodSession
import java.lang.ref.WeakReference
import java.time.OffsetDateTime
import java.util.Calendar
import java.util.Date
import java.util.EnumSet
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lorveno.AdController
import lorveno.AdEventListener

/**
 * Property initialisers and the two init blocks run in textual order: the first block creates the
 * wrapped player, and the second registers the listener lambdas, so every lambda that
 * addEventListeners passes to the player must be declared above the second block or it would still
 * be null when registered.
 */
@Suppress("KotlinConstantConditions")
class Tub(tubConfiguration: TubConfiguration) : Player {


    /**
     * Load phase used to drop work while a source is being torn down: startPlayback returns early
     * and the client stall callbacks are skipped while it is UNLOADING.
     */
    private enum class LoadState {
        LOADING,
        /**
         * Set by unload(); a one-shot Unloaded listener registered there moves the state back to
         * UNKNOWN.
         */
        UNLOADING,
        UNKNOWN
    }

    /**
     * INITIALIZED only after the session reported INITIALISED; onTimeChanged sends playhead
     * updates to the session only in that state, and resetYospaceSession moves it back.
     */
    private enum class SessionStatus {
        NOT_INITIALIZED,
        INITIALIZED
    }

    /**
     * Set when the session reports an advert start and cleared on advert end, break end and reset;
     * currentAdTime and the AdFinished events read it.
     */
    internal var activeAd: Ad? = null
    /**
     * Non-null while the playhead is inside an ad break; media-session seek, fast-forward and
     * rewind are ignored while it is set, and getRelativeTime switches to ad time.
     */
    internal var activeAdBreak: AdBreak? = null
    /**
     * Built by setAdBreaks from the session's breaks; converts between times with and without ads
     * when seeking and when looking up the current break.
     */
    internal var adTimeline: AdTimeline? = null
    /**
     * While true, the session's break-start and advert-start callbacks return at once;
     * resetYospaceSession clears it.
     */
    private var wasPaused = false

    /*
     * Yospace fields
     */
    internal var yospaceSession: AdManagementSession? = null

    /**
     * Read throughout for the context, the player view, the client callbacks and the nested
     * Yospace and player configuration.
     */
    internal val tubConfiguration: TubConfiguration

    /**
     * Built with the configuration's refreshDrmToken; the drmTokenHandler delegate below pushes
     * its handler into it, and the second init block installs it in the player configuration's
     * network config.
     */
    internal val tubPreprocessHttpRequestCallback: TubPreprocessHttpRequestCallback
    /**
     * Besides being installed as the response callback, it supplies targetDuration.
     */
    private val tubPreprocessHttpResponseCallback: TubPreprocessHttpResponseCallback
    /**
     * AdController only receives a weak reference to this handler in initBranelio, so this field
     * is what keeps the handler reachable.
     */
    private var branelioEventHandler: BranelioEventHandler
    /**
     * Kept as a field because the same Runnable instance that addOnUserLeaveHintListener received
     * must be passed to removeOnUserLeaveHintListener in destroy.
     */
    private val onUserLeaveHintListener: Runnable

    /**
     * Every Player override below delegates to this instance; Tub itself keeps only the ad,
     * reporting and event-translation state.
     */
    internal var player: com.bitmovin.player.api.Player
    /**
     * Set only when automatic picture-in-picture was registered, and cleared in destroy so the
     * activity is not held afterwards.
     */
    private var componentActivity: ComponentActivity? = null
    /**
     * Guards against registering the leave-hint listener twice; destroy resets it.
     */
    private var hasUserLeaveHintListener: Boolean = false

    /**
     * Creates an instance of Tub.
     *
     * @param tubConfiguration The [TubConfiguration] for this instance.
     */
    init {
        this.tubConfiguration = tubConfiguration
        // The request callback receives the configuration's DRM refresh setting at construction; a
        // later drmTokenHandler assignment reaches it through the observable delegate.
        tubPreprocessHttpRequestCallback =
            TubPreprocessHttpRequestCallback(tubConfiguration.refreshDrmToken)
        tubPreprocessHttpResponseCallback = TubPreprocessHttpResponseCallback()
        branelioEventHandler = BranelioEventHandler()
        // Runs when the user leaves the activity: the enter event goes to the Yospace emitter,
        // then the view is asked to enter picture-in-picture if the player is playing; any
        // exception is swallowed so it does not propagate out of the activity callback.
        onUserLeaveHintListener = Runnable {
            try {
                yospaceEventEmitter.emit(PlayerEvent.PictureInPictureEnter())
                onUserLeaveHintListener(this@Tub)
            } catch (_: Exception) {
                // Nothing to do here.
            }
        }

        // Create and setup Bitmovin player
        val bitmovinAnalytics = tubConfiguration.bitmovinAnalytics
        // Player analytics is enabled only when the configuration carries bitmovinAnalytics;
        // otherwise the Disabled config is passed.
        val analyticsConfiguration =
            bitmovinAnalytics?.let {
                AnalyticsPlayerConfig.Enabled(it.analyticsConfig, it.defaultMetadata)
            }
                ?: AnalyticsPlayerConfig.Disabled
        player =
            com.bitmovin.player.api.Player(
                tubConfiguration.context,
                tubConfiguration.bitmovinYospaceConfiguration.playerConfiguration,
                analyticsConfiguration
            )
        // The configuration's view shows this player's picture
        tubConfiguration.playerView?.player = player

        // Setup callback if we want to use automatic Picture in Picture
        if (tubConfiguration.autoPictureInPictureEnabled == true &&
            tubConfiguration.context is ComponentActivity && !hasUserLeaveHintListener
        ) {
            // The is-check in the condition above guarantees this cast succeeds.
            componentActivity = tubConfiguration.context as ComponentActivity
            componentActivity?.addOnUserLeaveHintListener(onUserLeaveHintListener)
            // Marks the registration so a second attempt is skipped; destroy removes the listener
            // and clears the flag.
            hasUserLeaveHintListener = true
        }
    }

    /**
     * Seconds added or subtracted by the media-session fast-forward and rewind commands.
     */
    internal val SEEK_FAST_TIME = 10

    /**
     * Codes in the 6000 range identify Tub's Yospace failures: the session-state failures below
     * are passed to handleYospaceInitSessionFailure, and onSessionError derives 6007 and ordinal +
     * 6008 from the same range.
     */
    private val INVALID_YOSPACE_SOURCE = 6001
    private val SESSION_NO_ANALYTICS = 6002

    // Yospace Errors

    private val SESSION_NONE = 6003
    private val SESSION_FAILED = 6005
    private val SESSION_SHUTDOWN = 6006

    /**
     * Starts UNKNOWN; LOADING on a Yospace load and on Loaded, UNLOADING on unload, back to
     * UNKNOWN on Ready or on the Unloaded that follows unload.
     */
    private var loadState: LoadState = LoadState.UNKNOWN
    /**
     * Replaced at each advert start with the advert's HTML, static and iframe companion creatives.
     */
    private var currentCompanions: List<CompanionCreative> = emptyList()

    /**
     * Created without a policy; the playerPolicy delegate supplies one later. Registered on the
     * session as playback policy handler, and tracks pause, resume and stall timing so
     * getBestTimingInfo can give the position reported to the session.
     */
    internal val yospacePlayerPolicy: YospacePlayerPolicy = YospacePlayerPolicy(null)

    /**
     * Reset by resetYospaceSession before each Yospace load.
     */
    private var yospaceSessionStatus: SessionStatus = SessionStatus.NOT_INITIALIZED

    // Handler and Event-Emitter

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Re-emits player events with ad-adjusted times and ad lifecycle events; Event listeners added
     * through addListener are registered here.
     */
    internal val yospaceEventEmitter = YospaceEventEmitter()
    /**
     * Carries Tub's own TubEvent types such as HDMI status, session activity, seeks and errors.
     */
    private var tubEventEmitter = TubEventEmitter()
    /**
     * Main-thread scope for playhead updates and the timed-metadata collector; destroy cancels it,
     * after which nothing new launched here runs.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    // PlaybackSpeed

    private var originalPlaybackSpeed: Float = 1.0f

    /**
     * Receives this Tub; initialised on each Loaded, stopped when playback finishes and destroyed
     * in unload.
     */
    internal val comScoreReporter = ComScoreReporter(this)

    /**
     * Each assignment is copied into yospacePlayerPolicy, so that object always holds the current
     * policy.
     */
    private var playerPolicy: PlayerPolicy? by
        Delegates.observable<PlayerPolicy?>(null) { _, _, newValue ->
            yospacePlayerPolicy.playerPolicy = newValue
        }

    /**
     * Holds skipWatchedAds and trapDuration from the extended load; trapDuration is read by the
     * start-offset workaround.
     */
    private val tubPlayerPolicy = TubPlayerPolicy(this)
    /**
     * Mutable copy of the last breaks given to setAdBreaks, sent with StreamReloaded when playback
     * finishes; empty when null breaks were set.
     */
    private var realAdBreaks = mutableListOf<AdBreak2>()

    /**
     * Each assignment is forwarded to the request callback, which uses it for DRM requests.
     */
    private var drmTokenHandler: DrmTokenHandler? by
        Delegates.observable<DrmTokenHandler?>(null) { _, _, newValue ->
            tubPreprocessHttpRequestCallback.drmTokenHandler = newValue
        }

    /**
     * Used only below API 25, where HDMI plug changes are observed through this broadcast instead
     * of the audio device callback.
     */
    private val intentFilter = IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG)

    private val receiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The plug-state extra is 1 for connected and 0 for disconnected; a missing extra
                // defaults to -1 and emits nothing.
                when (intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, -1)) {
                    1 -> {
                        tubEventEmitter.emit(TubEvent.HdmiConnectionStatusChanged(true))
                    }
                    0 -> {
                        tubEventEmitter.emit(TubEvent.HdmiConnectionStatusChanged(false))
                    }
                }
            }
        }
    /**
     * Used from API 25 on; only the wired HDMI device types in the list below produce status
     * events.
     */
    private val audioDeviceCallback: AudioDeviceCallback =
        object : AudioDeviceCallback() {
            // This list contains only wired audio device types being monitored
            @Suppress("MagicNumber")
            val types: List<Int> = buildList {
                add(AudioDeviceInfo.TYPE_HDMI)
                add(AudioDeviceInfo.TYPE_HDMI_ARC)
                // The eARC device type only exists from Android S, so it is added only there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    add(AudioDeviceInfo.TYPE_HDMI_EARC)
                }
            }

            // At most one connected event per callback: the loop breaks at the first HDMI device,
            // even if several were added.
            override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
                for (audioDeviceInfo in addedDevices) {
                    if (audioDeviceInfo.type in types) {
                        tubEventEmitter.emit(TubEvent.HdmiConnectionStatusChanged(true))
                        break
                    }
                }
            }

            // Mirrors onAudioDevicesAdded: one disconnected event per callback, however many HDMI
            // devices were removed.
            override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
                for (audioDeviceInfo in removedDevices) {
                    if (audioDeviceInfo.type in types) {
                        tubEventEmitter.emit(TubEvent.HdmiConnectionStatusChanged(false))
                        break
                    }
                }
            }
        }

    /**
     * Receives the result of LiveSession, DvrLiveSession, VodSession or SessionFactory creation. A
     * null payload only emits a warning and nothing is loaded. Otherwise the session is stored, an
     * initialised one is configured and its playback URL is loaded, and any other state is turned
     * into an init failure.
     */
    private val sessionListener = ResponseHandler { response -> val newYospaceSession = response?.payload as AdManagementSession?
        if (newYospaceSession == null) {
            yospaceEventEmitter.emit(
                PlayerEvent.Warning(
                    code = PlayerWarningCode.General,
                    message = "No yospace session from provided url."
                )
            )
        } else {
            yospaceSession = newYospaceSession
            // Only a session in INITIALISED state enters this block; status, the suppress flag,
            // the active event and the optional observers are set up only for it.
            yospaceSession?.takeIf { it.getSessionState() == AdManagementSession.SessionState.INITIALISED }?.let {
                yospaceSessionStatus = SessionStatus.INITIALIZED
                it.suppressAnalytics(suppressAdAnalytics)
                BitLog.d("Creative revision:     ${it.version}")
                tubEventEmitter.emit(
                    TubEvent.YospaceSessionActive(
                        yospaceSession?.identifier,
                        it.version,
                        it.playbackUrl
                    )
                )
                // analyticEventListener is registered on the session only when addTrackingListener
                // is set; without it this handler never attaches the ad-break and advert
                // callbacks.
                if (tubConfiguration.bitmovinYospaceConfiguration.addTrackingListener) {
                    it.addAnalyticObserver(analyticEventListener)
                }
                // Recalculate the ad breaks
                if (tubConfiguration.bitmovinYospaceConfiguration.recalculateAdBreaks) {
                    // Posted to the main thread; the linear, display and nonlinear lists are
                    // concatenated in that order, a null list adds nothing, and setAdBreaks then
                    // rebuilds the timeline.
                    handler.post {
                        val newAdBreaks = mutableListOf<AdBreak2>()
                        it.getAdBreaks(AdBreak2.BreakType.LINEAR)?.let { adBreaks -> newAdBreaks.addAll(adBreaks) }
                        it.getAdBreaks(AdBreak2.BreakType.DISPLAY)?.let { adBreaks -> newAdBreaks.addAll(adBreaks) }
                        it.getAdBreaks(AdBreak2.BreakType.NONLINEAR)?.let { adBreaks ->
                            newAdBreaks.addAll(adBreaks)
                        }
                        setAdBreaks(newAdBreaks)
                    }
                }
            }

            // The status was set INITIALIZED in the block above only for an INITIALISED session;
            // resetYospaceSession before each load ensures a stale value does not leak in.
            if (yospaceSessionStatus == SessionStatus.INITIALIZED) {
                // The policy handler is attached before playback starts, so the session has it
                // when the player begins requesting the playback URL.
                yospaceSession?.let { it.setPlaybackPolicyHandler(yospacePlayerPolicy); startPlayback(it.playbackUrl) }
            } else {
                yospaceEventEmitter.emit(
                    PlayerEvent.Warning(
                    code = PlayerWarningCode.General,
                    message = "Failed to initialize Yospace AdManagementSession."
                    )
                )
                // The failed state picks the error code: NO_ANALYTICS gives 6002, NONE 6003,
                // SHUTDOWN 6006, any other state 6005. For NO_ANALYTICS the session's own playback
                // URL is the fallback; otherwise the current source URL.
                val failedState = newYospaceSession.getSessionState()
                handleYospaceInitSessionFailure(
                    when (failedState) {
                        AdManagementSession.SessionState.NO_ANALYTICS -> SESSION_NO_ANALYTICS
                        AdManagementSession.SessionState.NONE -> SESSION_NONE
                        AdManagementSession.SessionState.SHUTDOWN -> SESSION_SHUTDOWN
                        else -> SESSION_FAILED
                    },
                    newYospaceSession.getResultCode(),
                    "Failed to initialize Yospace AdManagementSession.",
                    if (failedState == AdManagementSession.SessionState.NO_ANALYTICS) newYospaceSession.getPlaybackUrl()
                    else source?.config?.url ?: ""
                )
            }
        }
    }

    /**
     * Only logs the event; timed metadata for live streams is handled by the listener added in
     * createSourceSpecificFlows.
     */
    private val onMetadata: (PlayerEvent.Metadata) -> Unit = { event ->
        BitLog.d("onMetadata: $event")
    }

    /**
     * The client callback gets the event timestamp; its exceptions are logged so the session
     * reporting below still runs. This pattern repeats in every listener lambda below.
     */
    private val onPaused: (PlayerEvent.Paused) -> Unit = { event ->
        val progress = event.timestamp
        try {
            tubConfiguration.bitmovinYospaceConfiguration.onPlayerPaused?.let { it(progress) }
        } catch (exception: Exception) {
            BitLog.d("Exception in onPlayerPaused callback: $exception")
        }

        if (isReportingYospace() && yospaceSession != null && yospaceEventEmitter != null) {
            // The pause is recorded at the time with ads so the policy's best timing refers to the
            // position in the stitched stream.
            yospacePlayerPolicy.onPause(currentTimeWithAds())
            yospacePlayerPolicy.getBestTimingInfo()?.let {
                // A timing of -1 or lower means the policy has none, and then no PAUSE is sent.
                if (it > -1) {
                    yospaceSession!!.onPlayerEvent(PlayerEventListener.PlayerEvent2.PAUSE, it)
                }
            }
            yospaceEventEmitter.emit(event)
        }
    }

    /**
     * Mirror of onPaused: the policy is resumed and RESUME is sent only with a timing of 0 or
     * more.
     */
    private val onPlaying: (PlayerEvent.Playing) -> Unit = { event ->
        val progress = event.timestamp
        try {
            tubConfiguration.bitmovinYospaceConfiguration.onPlayerUnpaused?.let { it(progress) }
        } catch (exception: Exception) {
            BitLog.d("Exception in onPlayerUnpaused callback: $exception")
        }
        if (isReportingYospace()) {
            yospacePlayerPolicy.onResume()
            yospacePlayerPolicy.getBestTimingInfo()?.let {
                if (it > -1) {
                    yospaceSession?.onPlayerEvent(PlayerEventListener.PlayerEvent2.RESUME, it)
                }
            }
            yospaceEventEmitter.emit(event)
        }
    }

    /**
     * When playback ends with a source loaded, comScore is stopped, the wrapped player (not
     * Tub.unload) is unloaded, so the session, Mux and loadState are left as they are, and
     * StreamReloaded carries the configuration, refresh token, current breaks and the time of the
     * reload.
     */
    private val onPlaybackFinished: (PlayerEvent.PlaybackFinished) -> Unit = {
        try {
            tubConfiguration.bitmovinYospaceConfiguration.onPlaybackFinished?.let { it() }
            if (player.source != null) {
                comScoreReporter.stop()
                // Captured before the unload call, so the event reports when the finish was
                // handled.
                val replayDt: OffsetDateTime = OffsetDateTime.now()

                player.unload()
                tubEventEmitter.emit(
                    TubEvent.StreamReloaded(
                        tubConfiguration.bitmovinYospaceConfiguration.configBase64,
                        tubConfiguration.bitmovinYospaceConfiguration.refreshDrmToken,
                        realAdBreaks,
                        replayDt
                    )
                )
            }
        } catch (exception: Exception) {
            BitLog.d("Exception in onPlaybackFinished callback: $exception")
        }
    }

    /**
     * After the client callback, the state becomes LOADING and comScore is initialised for the new
     * source.
     */
    private val onLoaded: (SourceEvent.Loaded) -> Unit = { event ->
        try {
            tubConfiguration.bitmovinYospaceConfiguration.onSourceLoaded?.let {
                it(event.timestamp)
            }
        } catch (exception: Exception) {
            BitLog.d("Exception in onSourceLoaded callback: $exception")
        }
        loadState = LoadState.LOADING
        comScoreReporter.initialize()
    }

    private val onUnloaded: (SourceEvent.Unloaded) -> Unit = {
        try {
            tubConfiguration.bitmovinYospaceConfiguration.onSourceUnloaded?.let { it() }
        } catch (unloadExc: Exception) {
            BitLog.d("Exception in onSourceUnloaded callback: $unloadExc")
        }

        if (isReportingYospace()) {
            // If we have an active ad playing, emit its end
            val activeAd = activeAd
            // With a session, the policy is paused at the current position and an ad still running
            // gets its AdFinished; the policy is resumed and the emitter's unload check runs in
            // every case.
            yospacePlayerPolicy.onPause(currentTimeWithAds())
            if (activeAd != null) {
                yospaceEventEmitter.emit(PlayerEvent.AdFinished(activeAd))
            }
        }
        yospacePlayerPolicy.onResume()
        yospaceEventEmitter.checkUnloaded()
    }

    /**
     * Client stall callbacks are skipped while unloading, so the stalls caused by tearing down the
     * source are not reported; the policy is still told when a session exists.
     */
    private val onStallEnded: (PlayerEvent.StallEnded) -> Unit = {
        try {
            if (loadState != LoadState.UNLOADING) {
                tubConfiguration.bitmovinYospaceConfiguration.onStallFinished?.let { it() }
            } else {
                BitLog.i("Ignoring Stall ended.")
            }
        } catch (exception: Exception) {
            BitLog.d("Exception in onPlayerStallFinished callback: $exception")
        }
        if (isReportingYospace()) {
            yospacePlayerPolicy.onStallFinished()
        }
    }

    /**
     * Same rule as onStallEnded: the client callback is skipped during UNLOADING, the session
     * policy still records the stall.
     */
    private val onStallStarted: (PlayerEvent.StallStarted) -> Unit = {
        try {
            if (loadState != LoadState.UNLOADING) {
                tubConfiguration.bitmovinYospaceConfiguration.onStallStarted?.let { it() }
            } else {
                BitLog.i("Ignoring Stall started.")
            }
        } catch (exception: Exception) {
            BitLog.d("Exception in onNetworkEvent.onStallStarted callback: $exception")
        }
        if (isReportingYospace()) {
            yospacePlayerPolicy.onStall()
        }
    }

    /**
     * The client callback gets the raw player time. Playhead updates go to the session only when a
     * session exists, it is INITIALIZED and the policy allows transmitting; the TimeChanged copy
     * is emitted on the Yospace emitter only in that case.
     */
    private val onTimeChanged: (PlayerEvent.TimeChanged) -> Unit = { event ->
        val progress = event.time
        try {
            tubConfiguration.bitmovinYospaceConfiguration.onTimeChanged?.let { it(progress) }
        } catch (exception: Exception) {
            BitLog.d("Exception in onTimeChanged callback: $exception")
        }

        if (isReportingYospace() && yospaceSessionStatus == SessionStatus.INITIALIZED) {
            try {
                if (yospacePlayerPolicy.canTransmit()) {
                    // The update runs in a coroutine on the main scope, so it is dropped once
                    // destroy cancels the scope.
                    scope.launch {
                        try {
                            // If unload cleared the session before this coroutine ran, the
                            // non-null assertion throws and the catch below only logs it.
                            yospaceSession!!.onPlayheadUpdate(yospacePlayerPolicy.getBestTimingInfo())

                            withContext(Dispatchers.Main) {
                                // Deliver a copy of the event
                                val copyTime = PlayerEvent.TimeChanged(event.time)
                                yospaceEventEmitter.emit(copyTime)
                            }
                        } catch (exception: Exception) {
                            BitLog.d("Exception in ${Date()} : $exception")
                        }
                    }
                }
            } catch (exception: Exception) {
                BitLog.d("Exception in onYospaceTimeUpdate (Bitmovin) callback: $exception")
            }
        }
    }

    /**
     * Ready ends any LOADING state and tells the policy a new source started.
     */
    private val onReady: (PlayerEvent.Ready) -> Unit = { event ->
        try {
            tubConfiguration.bitmovinYospaceConfiguration.onPlayerReady?.let {
                it(event.timestamp)
            }
        } catch (exception: Exception) {
            BitLog.d("Exception in onPlayerReady callback: $exception")
        }

        yospacePlayerPolicy.newSource()
        loadState = LoadState.UNKNOWN
    }

    /**
     * The policy is paused at the seek target and RESUME is reported with the resulting timing;
     * isReportingYospace above ensures the session was non-null.
     */
    private val onSeek: (PlayerEvent.Seek) -> Unit = { event ->
        val progress = event.to.time
        try {
            tubConfiguration.bitmovinYospaceConfiguration.onPlayerSeek?.let { it(progress) }
        } catch (exception: Exception) {
            BitLog.d("Exception in onPlayerSeek callback: $exception")
        }

        if (isReportingYospace()) {
            yospacePlayerPolicy.onPause(event.to.time)
            yospaceSession!!.onPlayerEvent(PlayerEventListener.PlayerEvent2.RESUME, yospacePlayerPolicy.getBestTimingInfo())
            yospaceEventEmitter.emit(event)
        }
    }

    /**
     * The shift target in seconds is sent to the session in milliseconds, truncated: a target of
     * -12.3456 s becomes -12345.6 and then -12345 ms.
     */
    private val onTimeShifted: (PlayerEvent.TimeShift) -> Unit = { event ->
        val progress = event.target
        try {
            tubConfiguration.bitmovinYospaceConfiguration.onPlayerTimeShift?.let { it(progress) }
        } catch (exception: Exception) {
            BitLog.d("Exception in onPlayerTimeShift callback: $exception")
        }

        if (isReportingYospace()) {
            // Seek to position in MS
            val seekMs = event.target * 1000.0
            yospaceSession!!.onPlayerEvent(PlayerEventListener.PlayerEvent2.SEEK, seekMs.toLong())
            yospaceEventEmitter.emit(event)
        }
    }

    /**
     * After a seek the policy is rechecked; RESUME is sent only when the player is playing, so a
     * seek while paused does not restart session timing.
     */
    private val onSeeked: (PlayerEvent.Seeked) -> Unit = { event ->
        val progress = event.timestamp
        try {
            tubConfiguration.bitmovinYospaceConfiguration.onPlayerSeeked?.let { it(progress) }
        } catch (exception: Exception) {
            BitLog.d("Exception in onPlayerSeeked callback: $exception")
        }

        if (isReportingYospace()) {
            yospacePlayerPolicy.onCheckPolicy(false)
            if (player.isPlaying) {
                yospacePlayerPolicy.onResume()
                yospaceSession!!.onPlayerEvent(PlayerEventListener.PlayerEvent2.RESUME, yospacePlayerPolicy.getBestTimingInfo())
            }
            yospaceEventEmitter.emit(event)
        }
    }

    /**
     * Forwards a picture-in-picture enter event unchanged to the Yospace emitter.
     */
    private val onPictureInPictureEnterListener:
            EventListener<PlayerEvent.PictureInPictureEnter> =
        EventListener { event ->
            yospaceEventEmitter.emit(event)
        }

    /**
     * Callbacks from the Yospace session. Most build their player event at once and post only the
     * emit to the main thread, so the event carries the state at callback time even if the fields
     * change before the post runs.
     */
    private val analyticEventListener: YospaceAdEventListener =
        object : YospaceAdEventListener {
            // A break start is ignored while paused, when the break is null or when it is
            // inactive; otherwise speed is forced to 1.0 for the break and AdBreakStarted is
            // posted.
            override fun onAdvertBreakStart(adBreak: AdBreak2?, adManagementSession: AdManagementSession) {
                if (wasPaused) {
                    return
                }
                if (adBreak == null) {
                    BitLog.d("no adBreak for onAdvertBreakStart")
                    return
                }
                if (!adBreak.isActive) {
                    // ignore
                    return
                }
                BitLog.d("YoSpace onAdvertBreakStart")
                // Saved so onAdvertBreakEnd can restore the speed the viewer had before the break.
                originalPlaybackSpeed = player.playbackSpeed
                player.playbackSpeed = 1.0f
                // The break is built with the current mediaBaseTime; its callback can update
                // activeAdBreak later.
                activeAdBreak = adBreak?.toAdBreak(mediaBaseTime)
                BitLog.d("YoSpace onAdvertBreakStart ${activeAdBreak}")
                val msg = PlayerEvent.AdBreakStarted(this@Tub.activeAdBreak)
                handler.post { this@Tub.yospaceEventEmitter.emit(msg) }
            }

            // Restores the saved speed, posts AdBreakFinished, clears the active ad and break, and
            // recomputes mediaBaseTime from the position where the break ended.
            override fun onAdvertBreakEnd(adManagementSession: AdManagementSession) {
                BitLog.d("onAdvertBreakEnd")
                player.playbackSpeed = originalPlaybackSpeed
                val msg = PlayerEvent.AdBreakFinished()
                handler.post { this@Tub.yospaceEventEmitter.emit(msg) }
                activeAd = null
                activeAdBreak = null

                // Breaks that start at or before this position now count as played, so
                // getRelativeTime subtracts their total duration from later times.
                adjustMediaTimeBase(this@Tub.currentTimeWithAds())
            }

            // If no break-start callback set a break, the break is looked up in the timeline at
            // the current position and AdBreakStarted is posted; without a break found, no advert
            // start is emitted.
            override fun onAdvertStart(creative: Advert, adManagementSession: AdManagementSession) {
                if (wasPaused) {
                    return
                }
                val currentTimeWithAds = currentTimeWithAds()
                if (activeAdBreak == null) {
                    activeAdBreak = adTimeline?.currentAdBreak(currentTimeWithAds)
                    val activeBreakStartedMsg =
                        PlayerEvent.AdBreakStarted(this@Tub.activeAdBreak)
                    handler.post { this@Tub.yospaceEventEmitter.emit(activeBreakStartedMsg) }
                }

                if (activeAdBreak == null) {
                    BitLog.d("no currentAdBreak for onAdvertStart")
                    return
                }
                BitLog.d("YoSpace onAdvertStart")
                // The advert is matched by identifier within the break; if none matches, the
                // break's advert at the current position is used.
                activeAd =
                    activeAdBreak?.ads?.firstOrNull { ad -> ad.id == creative.getIdentifier() }
                        ?: activeAdBreak?.currentAd(currentTimeWithAds)

                // Yospace reports milliseconds, converted to seconds here: a duration of 15000
                // becomes 15.0; a missing click-through URL becomes an empty string.
                val adStartedMsg =
                    PlayerEvent.AdStarted(
                        AdSourceType.Unknown,
                        creative.getLinearCreative()?.getClickThroughUrl() ?: "",
                        creative.getSequence(),
                        creative.getDuration() / 1000.0,
                        creative.getStart() / 1000.0,
                        "",
                        (creative.getSkipOffset() / 1000.0),
                        this@Tub.activeAd
                    )
                currentCompanions = creative.getCompanions()

                // Both emitters are notified in the same post, the Yospace emitter first, so their
                // listeners see the advert start in that order.
                handler.post {
                    this@Tub.yospaceEventEmitter.emit(adStartedMsg)
                    val startMsg: TubEvent = TubEvent.AdStarted(this@Tub.activeAd)
                    this@Tub.tubEventEmitter.emit(startMsg)
                }
            }

            // The finished event carries the advert that was active when the callback arrived,
            // before the field is cleared.
            override fun onAdvertEnd(adManagementSession: AdManagementSession) {
                BitLog.d("onAdvertEnd")
                val msg = PlayerEvent.AdFinished(this@Tub.activeAd)
                handler.post { this@Tub.yospaceEventEmitter.emit(msg) }
                activeAd = null
            }

            // Rebuilds breaks from the stored session in linear, display, nonlinear order, each
            // missing list adding nothing, and then emits the update with the session passed in.
            override fun onAnalyticUpdate(adManagementSession: AdManagementSession) {
                val allAdBreaks = mutableListOf<AdBreak2>()
                yospaceSession?.getAdBreaks(AdBreak2.BreakType.LINEAR)?.let { allAdBreaks.addAll(it) }
                yospaceSession?.getAdBreaks(AdBreak2.BreakType.DISPLAY)?.let { allAdBreaks.addAll(it) }
                yospaceSession?.getAdBreaks(AdBreak2.BreakType.NONLINEAR)?.let {
                    allAdBreaks.addAll(it)
                }
                this@Tub.setAdBreaks(allAdBreaks)

                tubEventEmitter.emit(TubEvent.YospaceAnalyticUpdate(adManagementSession))
            }

            // Only logs; an early return of a break does not clear the active ad or break here.
            override fun onEarlyReturn(adBreak: AdBreak2, adManagementSession: AdManagementSession) {
                BitLog.d("[AdBreakDumpHandler] Cancelled ad break is complete!")
            }

            // Parsing errors are only logged. Every other type is reported to Mux and emitted as
            // YospaceSessionError with code ordinal + 6008, or 6007 when the type is null; a type
            // with ordinal 2 gives 6010.
            override fun onSessionError(
                errorType: YospaceAdEventListener.SessionErrorType?,
                adManagementSession: AdManagementSession
            ) {
                // The log lists each parsing error's detail string, joined with commas.
                if (errorType === YospaceAdEventListener.SessionErrorType.PARSING_ERROR) {
                    BitLog.d(
                        "Yospace Session Error: ${errorType.ordinal}, parsingErrors: [${adManagementSession.parsingErrors.joinToString(transform = AdBreakErrors.BreakError::getErrorDetail)}]"
                    )
                } else {
                    val errorMessage =
                        when (errorType) {
                            YospaceAdEventListener.SessionErrorType.TIMEOUT ->
                                "The session with the Yospace Central Streaming Manager (CSM) service timed-out"
                            YospaceAdEventListener.SessionErrorType.UNRESOLVED_BREAK ->
                                "The fulfillment payload for an initial VMAP response with placeholder break was not received or did not contain the expected data"
                            else -> "unknown"
                        }
                    handler.post {
                        val errorCode = errorType?.let { it.ordinal + 6008 } ?: 6007
                        reportMuxError(
                            TubEvent.MuxError(
                                errorCode.toString(),
                                errorMessage,
                                errorType?.name ?: "unknown"
                            )
                        )
                        tubEventEmitter.emit(
                            TubEvent.YospaceSessionError(errorCode, errorMessage, "")
                        )
                    }
                }
            }

            override fun onTrackingError(
                errorType: TrackingError,
                adManagementSession: AdManagementSession
            ) {
                BitLog.d(
                    "Yospace Session Error: ${errorType.errorCode}, parsingErrors: ${errorType.toJsonString()}"
                )
            }

            // The tracking string is first matched against every AdBeacon event name; a match is
            // posted as AdBeaconEvent. The quartile and click names below additionally produce
            // player events.
            override fun onTrackingEvent(s: String, adManagementSession: AdManagementSession) {
                BitLog.d("onTrackingEvent: $s")

                // contentEquals makes this an exact, case-sensitive comparison; the first matching
                // beacon wins.
                val event = AdBeacon.entries.firstOrNull { it.event.contentEquals(s) }
                event?.let {
                    handler.post {
                        this@Tub.tubEventEmitter.emit(TubEvent.AdBeaconEvent(it))
                    }
                }

                // The beacon post above has already been queued, so the early returns for complete
                // and start skip only the player events.
                when (s) {
                    "midpoint" -> {
                        handler.post {
                            this@Tub.yospaceEventEmitter.emit(
                                PlayerEvent.AdQuartile(AdQuartile.MidPoint)
                            )
                        }
                    }
                    "thirdQuartile" -> {
                        handler.post {
                            this@Tub.yospaceEventEmitter.emit(
                                PlayerEvent.AdQuartile(AdQuartile.ThirdQuartile)
                            )
                        }
                    }
                    "complete" -> {
                        return
                    }
                    "start" -> {
                        return
                    }
                    "firstQuartile" -> {
                        handler.post {
                            this@Tub.yospaceEventEmitter.emit(
                                PlayerEvent.AdQuartile(AdQuartile.FirstQuartile)
                            )
                        }
                    }
                    "ClickTracking" -> {
                        // The click event carries the active ad's click-through URL, or null when
                        // no ad is active.
                        handler.post {
                            this@Tub.yospaceEventEmitter.emit(
                                PlayerEvent.AdClicked(this@Tub.activeAd?.clickThroughUrl)
                            )
                        }
                    }
                    else -> {
                        BitLog.i("unhandled tracking event: $s")
                    }
                }
            }
        }

    /**
     * The new value goes to the session present at assignment time; a session created later gets it
     * when it initialises.
     */
    private var suppressAdAnalytics: Boolean by
        Delegates.observable(false) { _, _, newValue ->
            yospaceSession?.suppressAnalytics(newValue)
        }

    /**
     * Created in the second init block, where its condition-change events are forwarded as
     * TubEvents.
     */
    private val playbackConditionsMonitor: PlaybackConditionsMonitor

    /**
     * Runs after all property initialisers above, so the listener lambdas and emitters it uses
     * already exist.
     */
    init {
        // Debug logging is switched first, so the version line and later logs follow the
        // configuration.
        BitLog.isEnabled = tubConfiguration.isDebug
        BitLog.d("Version ${com.bitmovin.player.core.control.ConfigService.SDK_VERSION}")
        // Registers the lambdas declared above on the wrapped player; removeEventListeners must
        // use the same instances to detach them.
        addEventListeners()
        // Add the preprocess callbacks
        tubConfiguration.bitmovinYospaceConfiguration.playerConfiguration.networkConfig.preprocessHttpRequestCallback =
            tubPreprocessHttpRequestCallback
        // Both callbacks are stored in the network config object of the configuration given to the
        // player at construction.
        tubConfiguration.bitmovinYospaceConfiguration.playerConfiguration.networkConfig.preprocessHttpResponseCallback =
            tubPreprocessHttpResponseCallback

        // Allow the client to enable or disable our analytics events if necessary
        tubConfiguration.suppressAnalytics?.let { suppressAnalytics(it) }

        // The monitor receives the context and this Tub; each ChangedConditions it reports is
        // re-emitted through emitPlaybackConditionChanged.
        this.playbackConditionsMonitor = PlaybackConditionsMonitor(tubConfiguration.context, this)
        this.playbackConditionsMonitor.addEventListener(ConditionsEvent.ChangedConditions::class.java) {
            emitPlaybackConditionChanged(it)
        }
    }

    private var isBuffering = false
    /**
     * Decides whether the next playing event reports START or RESUME; resetYospaceSession clears
     * it for each new session.
     */
    private var isStartedEventSent = false
    /**
     * Records a pause during a live ad so the next live time update can report a skip once
     * playback has moved past the break.
     */
    private var isLiveAdPaused = false
    /**
     * Created by initMux only when enabled; unload destroys and drops it, so the next extended
     * load creates a new one.
     */
    private var mux: MuxPlayerListener? = null
    /**
     * setMediaSessionData does nothing while this is null.
     */
    private var mediaSession: MediaSession? = null

    // Sources
    private var sourceConfig: Source? = null
    /**
     * The last source given to the extended load; its options are copied into every source loaded
     * through load(Source).
     */
    private var internalSource: Source? = null
    /**
     * Its asset type decides isLive, the timed-metadata flow and the analytics timer.
     */
    private var yospaceSourceConfig: YospaceSourceConfiguration? = null
    /**
     * Rebuilt from the Yospace configuration on each Yospace load and passed to every session
     * factory call.
     */
    private var yospaceSessionProperties: AdManagementSession.SessionProperties? = null

    // Companion Ads
    private var companionAdRenderer: CompanionAdRenderer? = null
    /**
     * Stored on each extended load; an empty configuration stands in when none was given.
     */
    private var companionAdConfiguration: CompanionAdConfiguration? = null
    /**
     * Seconds of ad time that lie before the playhead, subtracted in getRelativeTime; 0.0 until
     * adjustMediaTimeBase runs and after a reset.
     */
    private var mediaBaseTime: Double = 0.0
    /**
     * Unlimited channel of timed metadata for LIVE streams; closing it cancels the collector and
     * removes the metadata listener.
     */
    private var timedMetadataChannel: Channel<Any>? = null
    private var timedMetadataJob: Job? = null

    private var pipActionBroadcast: PipActionBroadcast? = null

    /**
     * Read when a companion renderer is created, so assigning it afterwards does not change an
     * existing renderer.
     */
    var companionAdListener: CompanionAdListener? = null
    /**
     * Polls ad quartiles every 250 ms; replaced on each start and cancelled by
     * resetYospaceSession.
     */
    private var analyticsTimer: Timer? = null

    private var isOMListenerLoaded: Boolean = false
    private var omAnalytics: OMAnalytics? = null

    companion object {
        /**
         * Starts comScore globally with the given configuration; the extended load calls it when
         * both comScore configuration and metadata are given.
         */
        fun startComScore(comScoreConfiguration: ComScoreConfiguration, context: Context) {
            ComScoreAnalytics.start(comScoreConfiguration, context)
        }
    

        /**
         * Logs the session time in milliseconds for an initialising report.
         */
        private fun onLoaded(tub: Tub, it: SourceEvent.Loaded) {
            val yospaceTimestamp = tub.yospaceTime
            BitLog.d("Sending INITIALISING event: $yospaceTimestamp")
        }

        private fun onMetadata(metadataEvent: PlayerEvent.Metadata) {
            BitLog.d("metadataEvent: ${metadataEvent.type}")
        }

        /**
         * Marks the pause so the next playing event reports RESUME, records whether it happened
         * during a live ad, reports PAUSE with the millisecond time and sets the media session
         * paused.
         */
        private fun onPaused(tub: Tub, it: PlayerEvent.Paused) {
            val yospaceTimestamp = tub.yospaceTime
            BitLog.d("Sending PAUSED event: $yospaceTimestamp")
            tub.wasPaused = true

            // We check if paused during a live ad so we can send an analytics event
            // when they scrub past it
            tub.isLiveAdPaused = tub.isLive && tub.isAd

            tub.yospaceSession?.onPlayerEvent(PlayerEventListener.PlayerEvent2.PAUSE, yospaceTimestamp)
            tub.setMediaSessionData(PlaybackStateCompat.STATE_PAUSED, true)
        }

        /**
         * Notifies both emitters and adds a layout listener to the view; each call adds another
         * listener.
         */
        private fun onPictureInPictureEnterListener(tub: Tub, enter: PlayerEvent.PictureInPictureEnter) {
            tub.yospaceEventEmitter.emit(enter)
            tub.tubEventEmitter.emit(TubEvent.BackgroundEvent("App has been Backgrounded"))
            tub.playerView?.addOnLayoutChangeListener(PictureInPictureLayoutListener(tub))
        }

        /**
         * Reports STOP to the session at the current millisecond time and deactivates the media
         * session.
         */
        private fun onPlaybackFinished(tub: Tub, it: PlayerEvent.PlaybackFinished) {
            BitLog.d("Sending STOPPED event - playback finished")
            tub.yospaceSession?.onPlayerEvent(PlayerEventListener.PlayerEvent2.STOP, tub.yospaceTime)
            tub.setMediaSessionData(PlaybackStateCompat.STATE_STOPPED, false)
        }

        /**
         * The first playing event after a reset reports START and sets up per-type work; a playing
         * event after a pause reports RESUME; any other reports nothing but still sets the media
         * session to playing.
         */
        private fun onPlaying(tub: Tub, it: PlayerEvent.Playing) {
            val mPlayerEvent = when {
                !tub.isStartedEventSent -> {
                    tub.isStartedEventSent = true

                    // The collector starts only if the channel exists, which
                    // createSourceSpecificFlows ensures for LIVE; for DVRLIVE the channel is
                    // usually null and nothing is launched.
                    if (tub.yospaceSourceConfig?.assetType == AdManagementSession.SessionMode.LIVE ||
                        tub.yospaceSourceConfig?.assetType == AdManagementSession.SessionMode.DVRLIVE
                    ) {
                        tub.timedMetadataJob = tub.timedMetadataChannel?.receiveAsFlow()
                            ?.onEach(timedMetadataEvent(tub))
                            ?.launchIn(tub.scope)
                    }

                    // DVRLIVE and VOD get the 250 ms quartile timer; LIVE does not.
                    if (tub.yospaceSourceConfig?.assetType == AdManagementSession.SessionMode.DVRLIVE ||
                        tub.yospaceSourceConfig?.assetType == AdManagementSession.SessionMode.VOD
                    ) {
                        tub.createAnalyticsReportingTimer()

                        // Re-base the media time on the current position when playback starts
                        if (tub.currentTime > 0) {
                            tub.adjustMediaTimeBase(tub.currentTime)
                        }
                    }
                    // START is chosen even if the player was also paused before the first play.
                    PlayerEventListener.PlayerEvent2.START
                }
                tub.wasPaused -> {
                    tub.wasPaused = false
                    PlayerEventListener.PlayerEvent2.RESUME
                }
                else -> {
                    null
                }
            }

            // Nothing is sent to the session when no event was chosen.
            mPlayerEvent?.let {
                tub.yospaceSession?.onPlayerEvent(it, tub.yospaceTime)
            }
            tub.setMediaSessionData(PlaybackStateCompat.STATE_PLAYING, true)
        }

        /**
         * Marks the session status as initialized.
         */
        private fun onReady(tub: Tub, it: PlayerEvent.Ready) {
            tub.yospaceSessionStatus = SessionStatus.INITIALIZED
        }

        /**
         * The seek positions are converted from stream time with ads to time without ads via the
         * timeline; without a timeline they pass unchanged. The converted event is posted to the
         * Yospace emitter.
         */
        private fun onSeek(tub: Tub, it: PlayerEvent.Seek) {
            val from = tub.adTimeline?.absoluteToRelative(it.from.time) ?: it.from.time
            val to = tub.adTimeline?.absoluteToRelative(it.to.time) ?: it.to.time
            val seek = PlayerEvent.Seek(
                SeekPosition(it.from.source, from),
                SeekPosition(it.to.source, to)
            )
            // mediaBaseTime is re-based on the unconverted target, since adjustMediaTimeBase
            // compares against break starts in stream time.
            tub.adjustMediaTimeBase(it.to.time)

            tub.handler.post {
                tub.yospaceEventEmitter.emit(
                    seek
                )
            }
        }

        /**
         * Posts a Seeked TubEvent with the current time converted to time without ads.
         */
        private fun onSeeked(tub: Tub, it: PlayerEvent.Seeked) {
            tub.handler.post {
                tub.tubEventEmitter.emit(
                    TubEvent.Seeked(
                        tub.getRelativeTime(tub.currentTime)
                    )
                )
            }
        }

        /**
         * Reports CONTINUE at the current millisecond time when a stall ends.
         */
        private fun onStallEnded(tub: Tub, it: PlayerEvent.StallEnded) {
            val yospaceTimestamp = tub.yospaceTime
            BitLog.d("Sending BUFFERING_END event: $yospaceTimestamp")
            tub.yospaceSession?.onPlayerEvent(PlayerEventListener.PlayerEvent2.CONTINUE, yospaceTimestamp)
        }

        /**
         * Reports STALL at the current millisecond time when a stall starts.
         */
        private fun onStallStarted(tub: Tub, it: PlayerEvent.StallStarted) {
            val yospaceTimestamp = tub.yospaceTime
            BitLog.d("Sending BUFFERING_START event: $yospaceTimestamp")
            tub.yospaceSession?.onPlayerEvent(PlayerEventListener.PlayerEvent2.STALL, yospaceTimestamp)
        }

        /**
         * Chooses the reported time: inside a live break the time within the current ad, outside
         * it the player time, and for other session types the time without ads. Both emitters get
         * it in one main-thread post.
         */
        private fun onTimeChanged(tub: Tub, it: PlayerEvent.TimeChanged) {
            var time = tub.player.currentTime

            // The absolute time is the content time plus the player's offset to absolute time.
            val absoluteTime = time + tub.player.playbackTimeOffsetToAbsoluteTime

            // LiveSession and DvrLiveSession are the session types that loadLive and loadDVRLive create when
            // initialisation is DIRECT.
            when (tub.yospaceSession) {
                is LiveSession, is DvrLiveSession -> {
                    // If playback was paused during a live ad and the time has since moved past the ad break,
                    // a skip event is sent.
                    val adBreak = tub.activeAdBreak
                    // The skipped ad is captured now, before later callbacks can clear activeAd.
                    val adBeingPlayed = tub.activeAd
                    val skipEvent = PlayerEvent.AdSkipped(adBeingPlayed)

                    val contentTime = time
                    // Null outside a break or when no advert is active, in which case the player
                    // time is kept.
                    val adTime = if (tub.activeAdBreak != null) tub.currentAdTime else null

                    // Inside a break with an active ad, the time becomes the ad time, e.g. 7.5 s
                    // into an ad that began at 120 s.
                    time = if (tub.activeAdBreak == null || adTime == null) time else adTime

                    adBreak?.let {
                        // The skip check runs only when the pause happened during a live ad.
                        if (tub.isLiveAdPaused) {
                            tub.handler.post {
                                // Only report the skip once the time is past the ad break end.
                                if (contentTime <= it.absoluteEnd) {
                                    return@post
                                }
                                tub.yospaceEventEmitter.emit(skipEvent)
                                tub.yospaceSession?.onPlayerEvent(PlayerEventListener.PlayerEvent2.ADVERT_SKIP, tub.yospaceTime)
                            }
                        }
                    }
                    // Cleared on each live time update, so the break check above runs only on the
                    // first update after such a pause.
                    tub.isLiveAdPaused = false
                }
                else -> {
                    // Non-live sessions report time without ads: with mediaBaseTime 90 s a player
                    // time of 700 s becomes 610 s.
                    time = tub.getRelativeTime(time)
                }
            }

            tub.handler.post {
                BitLog.d("onTimeChanged => [time: $time, contentTime: ${tub.player.currentTime}, absoluteTime: $absoluteTime] getMediaDuration() => ${tub.mediaDuration}")
                tub.yospaceEventEmitter.emit(
                    PlayerEvent.TimeChanged(
                        time
                    )
                )
                // The TubEvent carries all three times: the chosen one, the raw player time and
                // the absolute time.
                tub.tubEventEmitter.emit(
                    TubEvent.TimeChanged(
                        time,
                        tub.player.currentTime,
                        absoluteTime
                    )
                )
            }
        }

        /**
         * Posts a TimeShifted TubEvent with the current time converted to time without ads.
         */
        private fun onTimeShifted(tub: Tub, it: PlayerEvent.TimeShifted) {
            tub.handler.post {
                tub.tubEventEmitter.emit(
                    TubEvent.TimeShifted(
                        tub.getRelativeTime(tub.currentTime)
                    )
                )
            }
        }

        /**
         * Reports an init failure to Mux, as a TubEvent and as a player Error. The result code
         * gives the Mux context name: -3 gives MALFORMED_URL with the text the request URL is
         * malformed; unknown codes use the message for both.
         */
        private fun handleYospaceInitSessionFailure(
            resultCode: Int?,
            message: String,
            tub: Tub,
            tag: Int
        ) {
            val muxError = when (resultCode) {
                -1 -> "CONNECTION_ERROR"
                -2 -> "CONNECTION_TIMEOUT"
                -3 -> "MALFORMED_URL"
                -11 -> "NO_DVRLIVE"
                -20 -> "UNKNOWN_FORMAT"
                else -> message
            }

            // The tag becomes the Mux error code as a string.
            tub.reportMuxError(TubEvent.MuxError(tag.toString(), message, muxError))
            tub.tubEventEmitter.emit(TubEvent.YospaceInitError(tag, tub.getInitErrorMessage(resultCode, message)))
            tub.yospaceEventEmitter.emit(
                PlayerEvent.Error(
                    PlayerErrorCode.General,
                    tub.getInitErrorMessage(resultCode, message),
                    resultCode
                )
            )
        }

        /**
         * Thin wrappers that route Mux listener registration through Tub's addListener and
         * removeListener.
         */
        private fun <E : Event> removeMuxListener(tub: Tub, eventClass: Class<E>, listener: EventListener<E>) =
            tub.removeListener(eventClass, listener)

        private fun <E : Event> addMuxListener(tub: Tub, eventClass: Class<E>, eventListener: EventListener<E>) =
            tub.addListener(eventClass, eventListener)

        /**
         * Emits an OM error event only when the exception has a message; otherwise nothing is
         * emitted.
         */
        private fun reportOmError(tub: Tub, code: OMErrorCode, error: Exception) =
            error.message?.let { TubEvent.OMErrorEvent(code, it) }?.let {
                tub.tubEventEmitter.emit(
                    it
                )
            }
    

        /**
         * Waits until a download finishes with a non-empty timeline; until then the listener stays
         * registered and runs again on the next download. Then it removes itself and deactivates
         * the preroll and the break the start offset would land in.
         */
        private fun downloadFinishedHandler(tub: Tub, handlerRef: Ref.ObjectRef<((SourceEvent.DownloadFinished) -> Unit)?>, mediaTime: Double, event: SourceEvent.DownloadFinished) {
            BitLog.d("[startOffsetWithAdsWorkaround] deactivateImpedingAdBreaks called")

            val adBreaks = tub.adTimeline?.adBreaks
            if (!adBreaks.isNullOrEmpty()) {

                // The reference cell lets the listener remove itself; it is nulled so a second
                // pass cannot remove it twice.
                handlerRef.element?.let {
                    tub.off(SourceEvent.DownloadFinished::class, it)
                    handlerRef.element = null
                }

                val prerollAdBreak = tub.adTimeline?.adBreaks?.find { it.position == AdBreakPosition.PREROLL }
                BitLog.d("[startOffsetWithAdsWorkaround] exist prerollAdBreak: ${prerollAdBreak != null}")
                prerollAdBreak?.let {
                    BitLog.d("[startOffsetWithAdsWorkaround] deactivating prerollAdBreak: $prerollAdBreak")
                    // Deactivating the preroll means playback starting at the offset does not
                    // first play it.
                    prerollAdBreak.inactive()
                }

                val trapDuration = tub.tubPlayerPolicy.trapDuration
                // The start offset is time without ads; it is mapped to stream time so it can be
                // compared with break positions.
                val contentTime = tub.adTimeline?.relativeToAbsolute(mediaTime) ?: mediaTime
                val seekingIntoMidroll = tub.adTimeline?.getAdBreakSeekingInto(contentTime, 600, trapDuration)
                BitLog.d("[startOffsetWithAdsWorkaround] seeking into midrollAdBreak: ${seekingIntoMidroll != null}, trapDuration: $trapDuration")
                seekingIntoMidroll?.let {
                    BitLog.d("[startOffsetWithAdsWorkaround] deactivating midrollAdBreak: $seekingIntoMidroll")
                    seekingIntoMidroll.inactive()
                }
            }
        }

        /** A player error ends the start-offset workaround: its three listeners are removed. */
        private fun errorHandler(
            errorRef: Ref.ObjectRef<((PlayerEvent.Error) -> Unit)?>,
            downloadFinishedRef: Ref.ObjectRef<((SourceEvent.DownloadFinished) -> Unit)?>,
            loadedRef: Ref.ObjectRef<((SourceEvent.Loaded) -> Unit)?>,
            tub: Tub,
            event: PlayerEvent.Error,
        ) {
            // Each reference is checked and nulled, so a listener already removed by its own
            // handler is skipped and later errors do nothing.
            BitLog.d("[startOffsetWithAdsWorkaround] error: ${event.message}")
            downloadFinishedRef.element?.let {
                tub.off(SourceEvent.DownloadFinished::class, it)
                downloadFinishedRef.element = null
            }
            loadedRef.element?.let {
                tub.off(SourceEvent.Loaded::class, it)
                loadedRef.element = null
            }
            errorRef.element?.let {
                tub.off(PlayerEvent.Error::class, it)
                errorRef.element = null
            }
        }

        /** Hands each timed metadata item of a live stream to the Yospace session. */
        private fun timedMetadataEvent(tub: Tub): suspend (Any) -> Unit = { timedMetadata ->
            (timedMetadata as? SegmentMetadata)?.let { tub.yospaceSession?.onTimedMetadata(it) }
        }

        /**
         * Once the source has loaded, seeks to the start offset converted to stream time
         * (unchanged when no timeline exists yet) and removes itself so later loads are not
         * affected.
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
     * Copies the four condition fields into a TubEvent; no filtering is applied.
     */
    private fun emitPlaybackConditionChanged(conditions: ConditionsEvent.ChangedConditions) {
        tubEventEmitter.emit(
            TubEvent.PlaybackConditionChangedEvent(
                category = conditions.category,
                change = conditions.change,
                from = conditions.from,
                to = conditions.to,
            ),
        )
    }
    /**
     * Every registration here has a matching off call in removeEventListeners using the same
     * lambda field.
     */
    private fun addEventListeners() {
        player.on(PlayerEvent.Metadata::class, onMetadata)
        player.on(PlayerEvent.Paused::class, onPaused)
        player.on(PlayerEvent.Playing::class, onPlaying)
        player.on(PlayerEvent.PlaybackFinished::class, onPlaybackFinished)
        player.on(SourceEvent.Loaded::class, onLoaded)
        player.on(SourceEvent.Unloaded::class, onUnloaded)
        player.on(PlayerEvent.StallEnded::class, onStallEnded)
        player.on(PlayerEvent.StallStarted::class, onStallStarted)
        player.on(PlayerEvent.TimeChanged::class, onTimeChanged)
        player.on(PlayerEvent.Ready::class, onReady)
        player.on(PlayerEvent.Seek::class, onSeek)
        player.on(PlayerEvent.Seeked::class, onSeeked)
        player.on(PlayerEvent.TimeShift::class, onTimeShifted)
    }

    /**
     * Sets `mediaBaseTime` to the total duration of the ad breaks that start at or before the given time.
     * @param time playhead position (in seconds)
     */
    private fun adjustMediaTimeBase(time: Double) {
        var timeline = 0.0
        for (adBreak in adBreaks.orEmpty()) {
            // Yospace break start and duration are in milliseconds, converted to seconds before
            // comparing with the playhead.
            val adBreakStart = adBreak.start / 1000.0
            val adBreakDuration = adBreak.duration / 1000.0
            // Breaks that start after the playhead are skipped rather than ending the loop, so the
            // list order does not matter.
            if (adBreakStart > time) {
                continue
            }
            // With breaks of 30 s at 0 s and 60 s at 600 s, a time of 300 s gives 30 and a time of
            // 700 s gives 90.
            timeline += adBreakDuration
        }
        mediaBaseTime = timeline
    }

    private fun calculateTimeshiftFromPosition(position: Double): Double {
        return if (position > seekableRange.end) {
            0.0
        } else if (position < seekableRange.start) {
            maxTimeShift
        } else {
            -1 * (seekableRange.end - position)
        }
    }

    /**
     * Reads each EMSG entry as UTF-8 text of comma-separated key=value pairs; the five known keys
     * are kept, a later value overwrites an earlier one, and a pair without a value is skipped.
     */
    private fun PlayerEvent.Metadata.convertEmsgToId3(): SegmentMetadata? {
        var ymid: String? = null
        var yseq: String? = null
        var ytyp: String? = null
        var ydur: String? = null
        var yprg: String? = null

        for (i in 0 until this.metadata.length()) {
            // Every entry is cast to EventMessage, which toTimedMetadata only requests for
            // metadata of type EMSG.
            val metadata = (this.metadata[i] as EventMessage).messageData.toString(charset = Charsets.UTF_8)
            metadata.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().forEach {
                val pair = it.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Only the part before the second equals sign is kept: K=a=b gives value a.
                if (pair.size > 1) {
                    val key = pair[0]
                    val value = pair[1]
                    BitLog.d("Key: $key, value: $value")
                    when (key) {
                        "YMID" -> ymid = value
                        "YSEQ" -> yseq = value
                        "YTYP" -> ytyp = value
                        "YDUR" -> ydur = value
                        "YPRG" -> yprg = value
                    }
                }
            }
        }
        // The current millisecond time is used as the metadata's playhead.
        return generateTimedMetadata(ymid, yseq, ytyp, ydur, yprg, yospaceTime)
    }

    /**
     * Runs every 250 ms from the start; the timer thread posts each report to the main looper so
     * the player is read on the main thread.
     */
    private fun createAnalyticsReportingTimer() {
        // Any earlier timer is cancelled first, so at most one timer reports at a time.
        destroyAnalyticsReportingTimer()

        analyticsTimer = Timer()
        val timerHandler = Handler(Looper.getMainLooper())
        analyticsTimer?.schedule(
            /* task = */
            object : TimerTask() {
                override fun run() {
                    timerHandler.post {
                        this@Tub.player
                            .let { player ->
                                AdQuartileReportingMachine.reportQuartile(
                                    mediaTime = player.currentTime,
                                    sessionVersion = yospaceSessionVersion,
                                    sourceDuration = player.duration,
                                )
                            }
                    }
                }
            },
            /* delay = */
            0,
            /* period = */
            250,
        )
    }

    /**
     * Only LIVE assets get a channel: metadata events are converted and queued, a collector on the
     * main scope hands them to the session, and closing the channel tears both down.
     */
    private fun createSourceSpecificFlows() {
        if (yospaceSourceConfig?.assetType == AdManagementSession.SessionMode.LIVE) {
            timedMetadataChannel = Channel(Channel.UNLIMITED)

            // Metadata events that convert to null are ignored; an unlimited channel only rejects
            // a send once it is closed, which is logged.
            val sendToFlow: (PlayerEvent.Metadata) -> Unit = { metadata: PlayerEvent.Metadata ->
                metadata.toTimedMetadata()?.let { tM ->
                    timedMetadataChannel?.let { channel ->
                        val result = channel.trySend(tM)
                        if (result.isClosed) {
                            BitLog.e("Timed Metadata channel was closed on send")
                        } else if (result.isFailure) {
                            BitLog.e("Send to Timed Metadata channel failed")
                        }
                    }
                }
            }
            // Registered through addListener, so it is added to both the Yospace emitter and the
            // player, and removeListener below removes it from both.
            addListener(PlayerEvent.Metadata::class.java, sendToFlow)
            timedMetadataJob = timedMetadataChannel?.receiveAsFlow()
                ?.onEach(timedMetadataEvent(this))
                ?.launchIn(scope)

            // Closing the channel in unload or destroy cancels the collector and removes the
            // metadata listener in one place.
            timedMetadataChannel?.invokeOnClose {
                timedMetadataJob?.cancel(CancellationException("Content unloading."))
                removeListener(PlayerEvent.Metadata::class.java, sendToFlow)
            }
        }
    }

    /**
     * Safe to call repeatedly: a missing timer is skipped and the field is left null.
     */
    private fun destroyAnalyticsReportingTimer() {
        analyticsTimer?.cancel()
        analyticsTimer = null
    }

    private fun generateSeekableRange(): TimeRange {
        return if (isLive) {
            val start = currentTime - timeShift
            val end = start + maxTimeShift
            TimeRange(start = end, end = start)
        } else {
            // Outside live streams the range runs from zero to the player duration.
            TimeRange(0.0, duration)
        }
    }

    /**
     * Builds segment metadata only when id, sequence, type, duration and playhead are all present;
     * yprg is not passed on.
     */
    private fun generateTimedMetadata(
        ymid: String?,
        yseq: String?,
        ytyp: String?,
        ydur: String?,
        yprg: String?,
        playhead: Long?,
    ): SegmentMetadata? {
        return if (ymid != null && yseq != null && ytyp != null && ydur != null && playhead != null) {
            SegmentMetadata.createFromMetadata(ymid, yseq, ytyp, ydur, playhead)
        } else {
            null
        }
    }

    /**
     * Concatenates the creatives of the three resource types in the EnumSet's enum order, dropping
     * nulls; an advert without companions gives an empty list.
     */
    private fun Advert.getCompanions(): List<CompanionCreative> {
        var results = emptyList<CompanionCreative>()
        for (type in EnumSet.of(AdResource.ResourceType.HTML, AdResource.ResourceType.STATIC, AdResource.ResourceType.IFRAME)) {
            results += getCompanionCreative(type).filterNotNull()
        }
        return results
    }

    /**
     * Known negative result codes get a fixed description; any other code, including null, returns
     * the given message unchanged.
     */
    private fun getInitErrorMessage(resultCode: Int?, message: String): String {
        return when (resultCode) {
            -1 -> "failed to establish an HTTP connection"
            -2 ->
                "failed to complete connection or read the HTTP response before a timeout occurred"
            -3 -> "the request URL is malformed"
            -11 ->
                "the stream is not configured for DVRLive playback; DVRLive"
            -20 ->
                "the manifest is corrupt or of an unknown format"
            -21 ->
                "the host provided a fallback URL instead of a manifest"
            else -> message
        }
    }

    /**
     * Media-session commands: play and pause forward directly; seek, fast-forward and rewind do
     * nothing while an ad break is active.
     */
    private fun getMediaSessionCallback(): MediaSession.Callback {
        return object : MediaSession.Callback() {
            override fun onPlay() {
                this@Tub.play()
            }

            override fun onPause() {
                this@Tub.pause()
            }

            override fun onSeekTo(pos: Long) {
                // seeking is ignored during ad breaks
                if (activeAdBreak == null) {
                    // The media session gives milliseconds: 90500 becomes 90.5 s; this position is
                    // passed without timeline conversion.
                    this@Tub.seek(pos / 1000.0)
                }
            }

            override fun onFastForward() {
                // seeking is ignored during ad breaks
                if (activeAdBreak == null) {
                    // The player time plus 10 s is converted to stream time: from 50 s the target
                    // is 60 s without ads, then mapped through the timeline when one exists.
                    var time = this@Tub.player.currentTime + SEEK_FAST_TIME
                    // convert the relative player time to the absolute time
                    adTimeline?.let { timeline ->
                        time = timeline.relativeToAbsolute(time)
                    }
                    this@Tub.seek(time)
                }
            }

            override fun onRewind() {
                // seeking is ignored during ad breaks
                if (activeAdBreak == null) {
                    // Same as fast-forward but 10 s back; a result below zero is passed on
                    // unchanged.
                    var time = this@Tub.player.currentTime - SEEK_FAST_TIME
                    // convert the relative player time to the absolute time
                    adTimeline?.let { timeline ->
                        time = timeline.relativeToAbsolute(time)
                    }
                    this@Tub.seek(time)
                }
            }
        }
    }

    /**
     * Current time with ads in whole milliseconds, never negative, as reported to the session.
     */
    private val yospaceTime: Long
        get() {
            return yospaceTime()
        }

    /**
     * Resets the session first. Result -21 with a fallback URL starts playback from it without a
     * session and emits a warning; -21 without one does nothing more. Every other code posts
     * YospaceInitError and unloads.
     */
    private fun handleYospaceInitSessionFailure(
        errorCode: Int,
        resultCode: Int?,
        message: String,
        fallbackUrl: String?,
    ) {
        resetYospaceSession()
        // For -21 no init error is emitted and the player is not unloaded.
        if (resultCode == -21) {
            if (fallbackUrl != null) {
                BitLog.d("Yospace Error : (resultCode: $resultCode), (message: ${getInitErrorMessage(resultCode, message)})")
                // Since the session was just reset, isReportingYospace is false during this
                // fallback playback, so no ad reporting happens.
                startPlayback(fallbackUrl)
                tubEventEmitter.emit(
                    TubEvent.WarningEvent(
                        code = SourceWarningCode.General.value,
                        name = "Fallback URL",
                        message = "the host provided a fallback URL instead of a manifest",
                    ),
                )
            }
        } else {
            handler.post {
                tubEventEmitter.emit(
                    TubEvent.YospaceInitError(
                        code = errorCode,
                        message = getInitErrorMessage(resultCode, message),
                    ),
                )
            }

            BitLog.d("YoSpace session failed (errorCode: $errorCode) (resultCode: $resultCode), shutting down playback...")
            // unload sets UNLOADING, so any startPlayback that follows is dropped until the
            // Unloaded event arrives.
            unload()
        }
    }

    /**
     * The controller receives weak references to the handler and the context, so it does not keep
     * them alive. branelioEventHandler and tubConfiguration must be initialised before this
     * call, or a lateinit access exception is thrown.
     */
    private fun initBranelio() {
        // Both endpoints pass through OverlayHosts.resolve before the controller receives them.
        AdController.sharedManager().initFramework(
            OverlayHosts.resolve("https://services.branelio.tv/api/v2/config/1035"),
            OverlayHosts.resolve("https://events.branelio.tv/track"),
            WeakReference<AdEventListener>(branelioEventHandler),
            WeakReference<Context>(tubConfiguration.context)
        )
    }

    /**
     * PROXY creates the session through SessionFactory with the DVRLIVE asset type; the player gets the local
     * proxy's URL, and the session starts on its first request. DIRECT uses DvrLiveSession.
     */
    private fun loadDVRLive(url: String) {
        with(tubConfiguration.bitmovinYospaceConfiguration.yospaceConfiguration.liveInitialisationType) {
            when (this) {
                YospaceLiveInitialisationType.PROXY -> {
                    // With PROXY the URL is available at once: startPlayback runs only when the
                    // factory returns a non-null one.
                    SessionFactory.create(url, AdManagementSession.SessionMode.DVRLIVE, yospaceSessionProperties, sessionListener)?.let { startPlayback(it) }
                }
                YospaceLiveInitialisationType.DIRECT -> {
                    // With DIRECT the playback URL arrives only through sessionListener.
                    DvrLiveSession.create(url, yospaceSessionProperties, sessionListener)
                }
            }
        }
    }

    /**
     * PROXY creates the session through SessionFactory with the LIVE asset type. DIRECT uses LiveSession.
     */
    private fun loadLive(url: String) {
        with(tubConfiguration.bitmovinYospaceConfiguration.yospaceConfiguration.liveInitialisationType) {
            when (this) {
                YospaceLiveInitialisationType.PROXY -> {
                    // PROXY for LIVE, with the same rule: playback starts only for a non-null
                    // returned URL.
                    SessionFactory.create(url, AdManagementSession.SessionMode.LIVE, yospaceSessionProperties, sessionListener)?.let { startPlayback(it) }
                }
                YospaceLiveInitialisationType.DIRECT -> {
                    // DIRECT for LIVE: playback starts from sessionListener once the session is
                    // initialised.
                    LiveSession.create(url, yospaceSessionProperties, sessionListener)
                }
            }
        }
    }

    /**
     * VOD has no initialisation type: the session always arrives through sessionListener.
     */
    private fun loadVod(url: String) {
        VodSession.create(url, yospaceSessionProperties, sessionListener)
    }

    /**
     * Reads ID3 binary frames with the five known ids; each frame's bytes are decoded as UTF-8
     * text, other frame types are ignored and a later frame with the same id overwrites an earlier
     * one.
     */
    private fun processId3(metadataEvent: PlayerEvent.Metadata): SegmentMetadata? {
        var YMID_TAG: String? = null
        var YSEQ_TAG: String? = null
        var YTYP_TAG: String? = null
        var YDUR_TAG: String? = null
        var YPRG_TAG: String? = null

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
        // Same completeness rule as convertEmsgToId3: null unless all required values and the
        // playhead are present.
        return generateTimedMetadata(YMID_TAG, YSEQ_TAG, YTYP_TAG, YDUR_TAG, YPRG_TAG, yospaceTime)
    }

    /**
     * Needs the same lambda instances as addEventListeners; a newly created lambda would not match
     * and would stay attached.
     */
    private fun removeEventListeners() {
        player.off(PlayerEvent.Metadata::class, onMetadata)
        player.off(PlayerEvent.Paused::class, onPaused)
        player.off(PlayerEvent.Playing::class, onPlaying)
        player.off(PlayerEvent.PlaybackFinished::class, onPlaybackFinished)
        player.off(SourceEvent.Loaded::class, onLoaded)
        player.off(SourceEvent.Unloaded::class, onUnloaded)
        player.off(PlayerEvent.StallEnded::class, onStallEnded)
        player.off(PlayerEvent.StallStarted::class, onStallStarted)
        player.off(PlayerEvent.TimeChanged::class, onTimeChanged)
        player.off(PlayerEvent.Ready::class, onReady)
        player.off(PlayerEvent.Seek::class, onSeek)
        player.off(PlayerEvent.Seeked::class, onSeeked)
        player.off(PlayerEvent.TimeShift::class, onTimeShifted)
    }

    /**
     * Clears all per-session state; it neither closes the metadata channel, touches loadState nor
     * clears realAdBreaks.
     */
    private fun resetYospaceSession() {
        // The quartile timer is stopped before the session is shut down, so no report runs against
        // a session being dropped.
        destroyAnalyticsReportingTimer()
        yospaceSessionStatus = Tub.SessionStatus.NOT_INITIALIZED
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
     * Reports STOP only when a session had been initialised, then sets the media session stopped
     * and inactive.
     */
    private fun onUnloadedHandler(tub: Tub, unloaded: SourceEvent.Unloaded) {
        if (yospaceSessionStatus != Tub.SessionStatus.NOT_INITIALIZED) {
            BitLog.d("Sending STOPPED event - source unloaded")
            yospaceSession?.onPlayerEvent(PlayerEventListener.PlayerEvent2.STOP, yospaceTime)
        }

        setMediaSessionData(PlaybackState.STATE_STOPPED, false)
    }

    /**
     * Enters picture-in-picture only when a view is configured and the given Tub is playing.
     */
    private fun onUserLeaveHintListener(tub: Tub) {
        playerView?.let {
            if (tub.isPlaying) {
                it.enterPictureInPicture()
            }
        }
    }

    /**
     * Does nothing without a media session. Otherwise the state is set at the current millisecond
     * time and speed 1.0, the activity's picture-in-picture actions are refreshed and the session
     * is activated or deactivated by status.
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

            // Picture-in-picture parameters exist only from Android O, and only an Activity
            // context can receive them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val context = tubConfiguration.context
                val activity: Activity? = context as? Activity
                activity?.setPictureInPictureParams(
                    PictureInPictureParams.Builder()
                        .setActions(generatePipDefaultOptions(context, state == PlaybackState.STATE_PLAYING))
                        .build()
                )
            }
            // Deactivation comes last, after the stopped or paused state has been set.
            it.setActive(status)
        }
    }

    /**
     * Handles a session response: the payload replaces the stored session, an initialised one is
     * wired up and its URL loaded, and each failure state maps to its error code.
     */
    private fun sessionListener(tub: Tub, event: NetworkResponse<AdManagementSession>) {
        yospaceSession = event.payload
        BitLog.d("Session state: ${yospaceSession?.getSessionState()}, result code: ${yospaceSession?.getResultCode()}")
        when (yospaceSession?.getSessionState()) {
            AdManagementSession.SessionState.INITIALISED -> {
                BitLog.d("YoSpace session Initialized: url=${yospaceSession?.getPlaybackUrl()}")
                yospaceSession?.let {
                    // The analytic update runs first so breaks and timeline exist before playback
                    // of the session URL starts.
                    tub.analyticEventListener.onAnalyticUpdate(it)
                    it.setPlaybackPolicyHandler(tub.yospacePlayerPolicy)
                    it.addAnalyticObserver(tub.analyticEventListener)
                    startPlayback(it.getPlaybackUrl())
                }
            }

            // For NO_ANALYTICS the session's own playback URL is passed as fallback.
            AdManagementSession.SessionState.NO_ANALYTICS -> {
                tub.handleYospaceInitSessionFailure(
                    tub.SESSION_NO_ANALYTICS,
                    tub.yospaceSession?.getResultCode(),
                    "",
                    tub.yospaceSession?.getPlaybackUrl()
                )
            }

            AdManagementSession.SessionState.NONE -> {
                tub.handleYospaceInitSessionFailure(
                    tub.SESSION_NONE,
                    tub.yospaceSession?.getResultCode(),
                    "Failed to initialise YoSpace stream (NONE).",
                    tub.source?.config?.url ?: ""
                )
            }

            AdManagementSession.SessionState.FAILED -> {
                tub.handleYospaceInitSessionFailure(
                    tub.SESSION_FAILED,
                    tub.yospaceSession?.getResultCode(),
                    "Failed to initialise YoSpace stream (FAILED).",
                    tub.source?.config?.url ?: ""
                )
            }

            AdManagementSession.SessionState.SHUTDOWN -> {
                tub.handleYospaceInitSessionFailure(
                    tub.SESSION_SHUTDOWN,
                    tub.yospaceSession?.getResultCode(),
                    "Failed to initialise YoSpace stream (SHUTDOWN).",
                    tub.source?.config?.url ?: ""
                )
            }
            else -> Unit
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
        // Applies only to VOD with a start offset above zero; any other source is returned
        // unchanged.
        if (source.config.options.startOffset != null && source.config.options.startOffset!! > 0.0 && isVOD) {
            val mediaTime = source.config.options.startOffset!!
            BitLog.d("[startOffsetWithAdsWorkaround] setting listener for offset: $mediaTime")
            // The offset is removed from the source so the player starts at zero; loadedHandler
            // seeks to the offset later. Note this mutates the caller's source options.
            source.config.options = source.config.options.copy(startOffset = null)

            // Each listener gets a reference cell holding itself, filled after creation, so it can
            // unregister itself later.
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

            val ref3 = Ref.ObjectRef<((PlayerEvent.Error) -> Unit)?>()
            val errorListener: (PlayerEvent.Error) -> Unit = { event ->
                errorHandler(ref3, ref1, ref2, this, event)
            }
            ref3.element = errorListener
            // The error listener holds all three cells, so an error before loading finishes
            // removes every workaround listener.
            this.on(PlayerEvent.Error::class, errorListener)
        }

        return source
    }

  /**
   * Player duration minus the summed break durations: 3690 s with breaks of 30000 and 60000 ms
   * gives 3600 s; without breaks it equals the duration.
   */
  val mediaDuration: Double
    get() {
      var totalTime = 0
      adBreaks?.let { breaks ->
        breaks.forEach {
          totalTime += it.duration
        }

        BitLog.d("Total Time: $totalTime")
      }

      return duration - (totalTime / 1000.0)
    }

  val muxInstance: MuxPlayerListener?
    get() = mux

  override fun getPlaybackAudioData(): com.bitmovin.player.api.media.audio.quality.AudioQuality = player.playbackAudioData

  override fun getPlaybackSpeed(): Float = player.playbackSpeed

  override fun getPlaybackTimeOffsetToAbsoluteTime(): Double = player.playbackTimeOffsetToAbsoluteTime

  override fun getPlaybackTimeOffsetToRelativeTime(): Double = player.playbackTimeOffsetToRelativeTime

  override fun getPlaybackVideoData(): com.bitmovin.player.api.media.video.quality.VideoQuality = player.playbackVideoData

  /**
   * Read from the configuration on each access.
   */
  val playerView: PlayerView?
    get() = tubConfiguration.playerView

  override fun getPlaylist(): PlaylistApi = player.playlist

  /**
   * Converts a stream time: without a session it is unchanged; outside a break mediaBaseTime is
   * subtracted; inside a break the ad time is returned, or the input when no advert is active.
   */
  fun getRelativeTime(eventTime: Double): Double {
    return if (yospaceSession == null) {
      eventTime
    } else {
      when (activeAdBreak) {
        null -> eventTime - mediaBaseTime
        else -> {
          currentAdTime?.let {
            it
          } ?: eventTime
        }
      }
    }
  }

  /**
   * Computed on each access from the current time and time shift.
   */
  val seekableRange: TimeRange
    get() = generateSeekableRange()

  override fun getSource(): Source? = player.source

  override fun getSubtitle(): SubtitleTrack? = player.source?.selectedSubtitleTrack

  /**
   * Read from the response callback on each access.
   */
  val targetDuration: Int
    get() = tubPreprocessHttpResponseCallback.targetDuration

  override fun getThumbnail(time: Double): Thumbnail? {
    return player.getThumbnail(time)
  }

  override fun getTimeShift(): Double = player.timeShift

  // Names of the encoders whose first supported type is a video type; mimeType is not used for filtering.
  fun getVideoCodecs(mimeType: String): List<String> {
    val mediaCodecList = MediaCodecList(MediaCodecList.ALL_CODECS)
    return mediaCodecList.codecInfos.filter {
      it.isEncoder && it.supportedTypes[0].startsWith("video")
    }.map { it.name }
  }

  override fun getVideoQuality(): VideoQuality? = player.source?.selectedVideoQuality

  override fun getVolume(): Int = player.volume

  override fun getVr(): VrApi = player.vr


  /**
   * The first call creates a Mux listener only if the config is enabled; a null or disabled config
   * leaves mux null. Later calls with an existing listener update its data instead. A playback
   * mode in the metadata is applied either way.
   */
  fun initMux(muxConfig: MuxConfig?) {
    when (mux) {
      null -> mux = if (muxConfig?.enabled == true) {
        val metadata = muxConfig.metadata
        val playerData =
          CustomerPlayerData()
        val videoData =
          CustomerVideoData()
        val viewData = CustomerViewData()
        val customData = CustomData()
        val viewerData = CustomerViewerData()

        playerData.environmentKey = muxConfig.environmentKey
        playerData.playerName = muxConfig.playerName
        playerData.playerVersion = muxConfig.playerVersion
        playerData.subPropertyId = metadata?.subPropertyId
        playerData.experimentName = muxConfig.experimentName

        // The init time is the wall-clock time of this call, in epoch milliseconds.
        playerData.playerInitTime = Calendar.getInstance().timeInMillis
        playerData.playerCaptionsEnabled = muxConfig.playerCaptionsEnabled
        playerData.playerPipEnabled = muxConfig.playerPipEnabled
        playerData.viewerUserId = muxConfig.viewerUserId

        videoData.videoTitle = metadata?.videoTitle

        videoData.videoIsLive = metadata?.videoIsLive
        videoData.videoId = metadata?.videoId
        videoData.videoSeries = metadata?.videoSeries
        videoData.videoProducer = metadata?.videoProducer
        videoData.videoDuration = metadata?.videoDuration
        videoData.videoLanguageCode = metadata?.videoLanguageCode
        videoData.videoStreamType = metadata?.videoStreamType
        videoData.videoContentType = metadata?.videoContentType
        videoData.videoCdn = metadata?.videoCdn

        videoData.videoAffiliate = metadata?.videoAffiliate
        videoData.videoAudioCodec = metadata?.videoAudioCodec
        videoData.videoBrand = metadata?.videoBrand
        videoData.videoCodec = metadata?.videoCodec
        videoData.videoDynamicRangeType = metadata?.videoDynamicRangeType
        videoData.videoVariantId = metadata?.videoVariantId
        videoData.videoVariantName = metadata?.videoVariantName
        videoData.videoEncodingVariant = metadata?.videoEncodingVariant
        videoData.videoSourceUrl = metadata?.videoSourceUrl

        // View Info
        viewData.viewSessionId = metadata?.viewSessionId
        viewData.viewDrmType = metadata?.viewDrmType
        viewData.viewClientApplicationVersion = metadata?.viewClientApplicationVersion
        viewData.viewClientApplicationName = metadata?.viewClientApplicationName
        viewData.viewDrmLevel = metadata?.viewDrmLevel
        viewData.viewTimeShiftEnabled = metadata?.viewTimeShiftEnabled
        viewData.viewCdnOrigin = metadata?.viewCdnOrigin
        viewData.viewCdnEdgePop = metadata?.viewCdnEdgePop
        videoData.videoCreatorId = metadata?.videoCreatorId

        // Viewer Properties
        viewerData.viewerPlan = metadata?.viewerPlan
        viewerData.viewerPlanStatus = metadata?.viewerPlanStatus
        viewerData.viewerPlanCategory = metadata?.viewerPlanCategory

        customData.customData1 = metadata?.customData1
        customData.customData2 = metadata?.customData2
        customData.customData3 = metadata?.customData3
        customData.customData4 = metadata?.customData4
        customData.customData5 = metadata?.customData5
        customData.customData6 = metadata?.customData6
        customData.customData7 = metadata?.customData7
        customData.customData8 = metadata?.customData8
        customData.customData9 = metadata?.customData9
        customData.customData10 = metadata?.customData10
        customData.customData11 = metadata?.customData11
        customData.customData12 = metadata?.customData12
        customData.customData13 = metadata?.customData13
        customData.customData14 = metadata?.customData14
        customData.customData15 = metadata?.customData15
        customData.customData16 = metadata?.customData16
        customData.customData17 = metadata?.customData17
        customData.customData18 = metadata?.customData18
        customData.customData19 = metadata?.customData19
        customData.customData20 = metadata?.customData20

        // Holds this Tub and the view through weak references, so it does not keep them alive.
        MuxPlayerListener(
          tubConfiguration.context,
          WeakReference(this),
          WeakReference(tubConfiguration.playerView),
          muxConfig.browser, muxConfig.browserVersion,
          muxConfig.playerSoftwareName,
          muxConfig.playerSoftwareVersion, playerData,
          videoData, viewData, viewerData, customData,
          // the listener subscribes to this player's events and unsubscribes on destroy
          { eventClass, listener -> @Suppress("UNCHECKED_CAST") addListener(eventClass as Class<Event>, listener as EventListener<Event>) },
          { eventClass, listener -> @Suppress("UNCHECKED_CAST") removeListener(eventClass as Class<Event>, listener as EventListener<Event>) }
        )
      } else {
        null
      }
      else -> {
        muxConfig?.let {
          updateMuxConfig(muxConfig)
        }
      }
    }

    muxConfig?.metadata?.playbackMode?.let {
      setPlaybackMode(it, null)
    }
  }

  override fun isAd(): Boolean = player.isAd

  override fun isCastAvailable(): Boolean = player.isCastAvailable

  override fun isCasting(): Boolean = player.isCasting

  /**
   * The Yospace asset type decides: LIVE and DVRLIVE count as live, VOD and other types do not,
   * and only without a Yospace config does the player decide.
   */
  override fun isLive(): Boolean {
      return when (yospaceSourceConfig?.assetType) {
        AdManagementSession.SessionMode.DVRLIVE -> true
        AdManagementSession.SessionMode.LIVE -> true
        null -> player.isLive
        else -> false
      }
    }

  override fun isMuted(): Boolean = player.isMuted

  override fun isPaused(): Boolean = player.isPaused

  override fun isPlaying(): Boolean = player.isPlaying

  override fun isStalled(): Boolean = player.isStalled

  /**
   * Starts or stops HDMI monitoring. Below API 25 it uses the broadcast receiver, and
   * unregistering a receiver that was never registered throws, so calls should pair true with
   * false.
   */
  fun listenHDMIChanged(active: Boolean) {
    if (Build.VERSION.SDK_INT >= 25) {
      val audioManager =
        tubConfiguration.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
      if (active) {
        // A null handler delivers the callbacks on the main looper.
        audioManager.registerAudioDeviceCallback(audioDeviceCallback, null)
      } else {
        audioManager.unregisterAudioDeviceCallback(audioDeviceCallback)
      }
    } else {
      if (active) {
        tubConfiguration.context.registerReceiver(receiver, intentFilter)
      } else {
        tubConfiguration.context.unregisterReceiver(receiver)
      }
    }
  }

  override fun load(source: Source) {
    // The internal source's options are copied only when present (this player API's SourceConfig
    // carries no DRM config to copy).
    internalSource?.config?.options?.let { sourceOptions ->
      source.config.options = sourceOptions
    }
    // The source reaches the player with the internal options already applied.
    player.load(source)
  }

  /**
   * Extended load (Tub.10's). Each null argument skips its integration, except that companion ads
   * fall back to an empty configuration. A non-null yospaceSourceConfig sends the source through
   * Yospace session setup instead of a plain player load.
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
    // Stored first so that the source's options are kept even if the Yospace path returns on a blank URL.
    internalSource = incomingSource
    // Collects what was configured so one debug line describes the whole load.
    var logMessage = "Tub load() => source=" + incomingSource.config.url
    // comScore starts only when both configuration and metadata are given; both are also stored on
    // the configuration.
    if (comScoreConfig != null && comscoreMetadata != null) {
      tubConfiguration.comScoreConfiguration = comScoreConfig
      tubConfiguration.comScoreMetadata = comscoreMetadata
      startComScore(comScoreConfig, tubConfiguration.context)
    }
    // Mux is set up before onViewInit below, which only runs on a created listener.
    initMux(muxConfig)
    if (tubConfiguration.isDebug) {
      mux?.enableMuxCoreDebug(true, true)
    }
    // Without a policy the previous skip and trap values are kept.
    if (tubAdPolicy != null) {
      tubPlayerPolicy.skipWatchedAds = tubAdPolicy.skipWatchedAds
      tubPlayerPolicy.trapDuration = tubAdPolicy.trapDuration
      logMessage += "\nskipWatchedAds=" + tubAdPolicy.skipWatchedAds + "\ntrapDuration=" + tubAdPolicy.trapDuration
    }
    val configuration = companionAdConfig ?: CompanionAdConfiguration(emptyList())
    companionAdConfiguration = configuration
    // Branelio stays enabled unless the Yospace source configuration turns it off
    val branelioEnabled = yospaceSourceConfig?.branelio?.enabled ?: true
    if (branelioEnabled) {
      initBranelio()
    }
    // A new renderer is made on every extended load; it takes the current companionAdListener.
    companionAdRenderer = CompanionAdRenderer(configuration, branelioEnabled, this, tubConfiguration.playerView,
      yospaceEventEmitter).apply { listener = companionAdListener }
    mux?.onViewInit()
    // Only the Yospace path goes through the session; otherwise the source is loaded directly.
    if (yospaceSourceConfig != null) {
      load(incomingSource, yospaceSourceConfig)
      logMessage += "\nyospaceAssetType=" + yospaceSourceConfig.assetType.name
    } else {
      load(incomingSource)
    }
    BitLog.d(logMessage)
  }

  /**
   * Opens the Yospace session for [source] (Tub.10's): LIVE and DVRLIVE through the configured
   * initialisation type, VOD directly. The player gets the session's playback URL once the
   * session is initialised (sessionListener -> startPlayback).
   */
  private fun load(source: Source, yospaceSourceConfig: YospaceSourceConfiguration) {
    BitLog.d("Load YoSpace Source Configuration")
    // LOADING is set before any session request, so a stale UNLOADING from an earlier unload no
    // longer blocks startPlayback.
    loadState = LoadState.LOADING
    this.yospaceSourceConfig = yospaceSourceConfig
    // The workaround runs before the URL check, so it may already have moved the start offset even
    // if the load stops below.
    sourceConfig = startOffsetWithAdsWorkaround(source, yospaceSourceConfig.assetType == AdManagementSession.SessionMode.VOD)
    // Shuts down any previous session and clears its timeline before the new one is requested.
    resetYospaceSession()
    val url = source.config.url
    // With a blank URL, an error is emitted through the Yospace emitter and nothing is loaded.
    if (url.isBlank()) {
      yospaceEventEmitter.emit(SourceEvent.Error(SourceErrorCode.General, "Invalid YoSpace source. You must provide an HLS source"))
      return
    }
    val yospaceConfiguration = tubConfiguration.bitmovinYospaceConfiguration.yospaceConfiguration
    // Timeouts and user agent come from the Yospace configuration and apply to every session
    // created for this load.
    yospaceSessionProperties = AdManagementSession.SessionProperties().apply {
      setResourceTimeout(yospaceConfiguration.resourceTimeout)
      setRequestTimeout(yospaceConfiguration.requestTimeout)
      setUserAgent(yospaceConfiguration.userAgent)
    }
    if (yospaceConfiguration.debug) {
      // Int.MAX_VALUE sets every debug flag bit.
      util.Logger2.setDebugFlags(Int.MAX_VALUE)
    }
    val builder = android.net.Uri.parse(url).buildUpon()
    // Each asset type appends its own query parameters to the source URL; an unsupported type only
    // logs, nothing loads and the state stays LOADING.
    when (yospaceSourceConfig.assetType) {
      AdManagementSession.SessionMode.LIVE -> loadLive(builder.appendQueryParameter("yo.av", "3").appendQueryParameter("yo.pdt", "sync")
        .appendQueryParameter("yo.lpa", "dur").build().toString())
      AdManagementSession.SessionMode.VOD -> loadVod(builder.appendQueryParameter("yo.av", "3").build().toString())
      AdManagementSession.SessionMode.DVRLIVE -> loadDVRLive(builder.appendQueryParameter("yo.pdt", "sync")
        .appendQueryParameter("yo.lpa", "dur").appendQueryParameter("yo.av", "3").build().toString())
      else -> BitLog.e("Unsupported Yospace asset type.")
    }
  }

  override fun mute() {
    player.mute()
  }

  /**
   * Turns comScore ad reporting off when suppression is on, and on when it is off.
   */
  private fun applySuppressAdAnalytics(tubProps: Boolean) {
    comScoreReporter.toggleAdReporting(!tubProps)
  }

  override public fun setSubtitle(trackId: String?) {
    player.setSubtitle(trackId)
  }

  override public fun setSurface(surface: Surface?) {
    player.setSurface(surface)
  }

  override public fun setVideoQuality(qualityId: String) {
    player.setVideoQuality(qualityId)
  }

  override public fun skipAd() {
    player.skipAd()
  }

  /**
   * Goes through the observable delegate, which passes the value to the current session.
   */
  public fun suppressAnalytics(value: Boolean) {
    suppressAdAnalytics = value
  }

  override public fun timeShift(offset: Double) {
    player.timeShift(offset)
  }

  /**
   * Milliseconds become seconds, so an advert starting at 45000 ms has start and timeOffset 45.0;
   * currentTime is taken when the ad is built, missing AdSystem values become empty strings, and
   * isLinear is the inverse of isNonLinear.
   */
  public fun Advert.toAd(): Ad = Ad(identifier = identifier, adId = linearCreative.creativeIdentifier,
      sequence = sequence, timeOffset = (start / 1000.0), start = (start / 1000.0),
      interval = (duration / 1000.0), currentTime = this@Tub.currentTime, system = AdSystem(
      getProperty("AdSystem")?.value ?: "",
      getProperty("AdSystem")?.attributes?.get("version") ?: ""), title = getProperty("AdTitle")?.value, advertiser =
      getProperty("Advertiser")?.value, false, isFiller = isFiller, null,
      if (extensions != null) extensions.children else emptyList(), adVerifications =
      adVerifications.toYospaceAdVerifications(), companions = getTubCompanions(), isLinear = !isNonLinear, clickThrough =
      linearCreative?.clickThroughUrl ?: "", mediaFileUrl =
      linearCreative?.extensions?.getAttribute("mediaFileUrl"), notificationCallback =
      object: ToAdCallback{
      // Lifecycle strings from the ad are forwarded to the Yospace emitter.
      override fun onNotifyEvent(adLifecycleState: String) {
        yospaceEventEmitter.onAdEvent(adLifecycleState)
      }
    })

  /**
   * Tears down reporting, the metadata flow and the session before unloading the player; unlike
   * destroy it leaves the timeline and active ad for the next resetYospaceSession.
   */
  override public fun unload() {
    comScoreReporter.destroy()
    mux?.destroy()
    mux = null
    // Set before the player unloads, so session responses arriving meanwhile do not restart
    // playback.
    loadState = LoadState.UNLOADING
    // Closing the channel cancels the collector and removes the metadata listener.
    timedMetadataChannel?.close()
    yospaceSession?.shutdown()
    yospaceSession = null
    player.unload()
    // next registers for a single occurrence: the next Unloaded event returns the state to
    // UNKNOWN.
    player.next(SourceEvent.Unloaded::class) { _: SourceEvent.Unloaded ->
        loadState = LoadState.UNKNOWN }
  }

  override public fun unmute() {
    player.unmute()
  }

  /**
   * Does nothing until a renderer exists.
   */
  public fun updateCompanionAdConfiguration(config: CompanionAdConfiguration) {
    companionAdRenderer?.updateContainers(configuration = config)
  }

  /**
   * Creates a renderer with no containers when none exists yet, then adds or updates the given
   * container.
   */
  public fun updateCompanionAdContainer(container: CompanionAdContainer) {
    if (companionAdRenderer == null) {
      // Branelio stays enabled unless the source configuration turns it off
      val enabled = yospaceSourceConfig?.branelio?.enabled ?: true
      if (enabled) initBranelio()
      companionAdRenderer = CompanionAdRenderer(configuration =
          CompanionAdConfiguration(containers = listOf()), enableBranelio =
          enabled, tub = this, captureContainer =
          tubConfiguration.playerView, yospaceEventEmitter = yospaceEventEmitter).apply {
        listener = companionAdListener
      }
    }
    companionAdRenderer?.updateContainer(container = container)
  }

  /**
   * Overwrites every listed field from the config, with null where its metadata lacks a value, and
   * stores the data back on the Mux listener.
   */
  public fun updateMuxConfig(config: MuxConfig) {
    val customerData: CustomerData? = mux?.muxStats?.getCustomerData()
    val customerPlayerData: CustomerPlayerData = customerData?.getCustomerPlayerData() ?:
        CustomerPlayerData()
    val customerVideoData: CustomerVideoData = customerData?.getCustomerVideoData() ?:
        CustomerVideoData()
    val customerViewData: CustomerViewData = customerData?.getCustomerViewData() ?: CustomerViewData()
    val customerViewerData: CustomerViewerData = customerData?.getCustomerViewerData() ?:
        CustomerViewerData()
    val customData: CustomData = customerData?.getCustomData() ?: CustomData()
    customerPlayerData.apply {
      environmentKey = config.environmentKey
      playerName = config.playerName
      playerVersion = config.playerVersion
      subPropertyId = config.metadata?.subPropertyId
      experimentName = config.experimentName
      playerCaptionsEnabled = config.playerCaptionsEnabled
      playerPipEnabled = config.playerPipEnabled
      viewerUserId = config.viewerUserId
    }
    customerVideoData.apply {
      videoTitle = config.metadata?.videoTitle
      videoIsLive = config.metadata?.videoIsLive
      videoId = config.metadata?.videoId
      videoSeries = config.metadata?.videoSeries
      videoProducer = config.metadata?.videoProducer
      videoDuration = config.metadata?.videoDuration
      videoLanguageCode = config.metadata?.videoLanguageCode
      videoStreamType = config.metadata?.videoStreamType
      videoContentType = config.metadata?.videoContentType
      videoCdn = config.metadata?.videoCdn
      videoAffiliate = config.metadata?.videoAffiliate
      videoAudioCodec = config.metadata?.videoAudioCodec
      videoBrand = config.metadata?.videoBrand
      videoCodec = config.metadata?.videoCodec
      videoDynamicRangeType = config.metadata?.videoDynamicRangeType
      videoCreatorId = config.metadata?.videoCreatorId
      videoVariantId = config.metadata?.videoVariantId
      videoVariantName = config.metadata?.videoVariantName
      videoEncodingVariant = config.metadata?.videoEncodingVariant
      videoSourceUrl = config.metadata?.videoSourceUrl
    }
    customerViewData.apply {
      viewSessionId = config.metadata?.viewSessionId
      viewDrmType = config.metadata?.viewDrmType
      viewClientApplicationVersion = config.metadata?.viewClientApplicationVersion
      viewClientApplicationName = config.metadata?.viewClientApplicationName
      viewDrmLevel = config.metadata?.viewDrmLevel
      viewTimeShiftEnabled = config.metadata?.viewTimeShiftEnabled
      viewCdnOrigin = config.metadata?.viewCdnOrigin
      viewCdnEdgePop = config.metadata?.viewCdnEdgePop
    }
    customerViewerData.apply {
      viewerPlan = config.metadata?.viewerPlan
      viewerPlanStatus = config.metadata?.viewerPlanStatus
      viewerPlanCategory = config.metadata?.viewerPlanCategory
    }
    customData.apply {
      customData1 = config.metadata?.customData1
      customData2 = config.metadata?.customData2
      customData3 = config.metadata?.customData3
      customData4 = config.metadata?.customData4
      customData5 = config.metadata?.customData5
      customData6 = config.metadata?.customData6
      customData7 = config.metadata?.customData7
      customData8 = config.metadata?.customData8
      customData9 = config.metadata?.customData9
      customData10 = config.metadata?.customData10
      customData11 = config.metadata?.customData11
      customData12 = config.metadata?.customData12
      customData13 = config.metadata?.customData13
      customData14 = config.metadata?.customData14
      customData15 = config.metadata?.customData15
      customData16 = config.metadata?.customData16
      customData17 = config.metadata?.customData17
      customData18 = config.metadata?.customData18
      customData19 = config.metadata?.customData19
      customData20 = config.metadata?.customData20
    }
    customerData?.setCustomerPlayerData(customerPlayerData)
    customerData?.setCustomerVideoData(customerVideoData)
    customerData?.setCustomerViewData(customerViewData)
    customerData?.setCustomerViewerData(customerViewerData)
    customerData?.setCustomData(customData)
    mux?.muxStats?.setCustomerData(customerData)
  }

  /**
   * The player's Float speed widened to Double.
   */
  public fun currentPlaybackSpeed(): Double = player.playbackSpeed.toDouble()

  // Player members that the merged pieces lack: handed to the wrapped player as Tub.8 and Tub.10 do.
  override fun getConfig(): PlayerConfig = player.config
  override fun getAudio(): AudioTrack? = player.audio
  override fun getAudioQuality(): AudioQuality? = player.audioQuality
  override fun getAvailableAudio(): List<AudioTrack> = player.availableAudio
  override fun getAvailableAudioQualities(): List<AudioQuality> = player.availableAudioQualities
  override fun getAvailableSubtitles(): List<SubtitleTrack> = player.availableSubtitles
  override fun getAvailableVideoQualities(): List<VideoQuality> = player.availableVideoQualities
  override fun getBuffer(): BufferApi = player.buffer
  /**
   * The raw player time, including ads.
   */
  override fun getCurrentTime(): Double = player.currentTime
  override fun getCurrentVideoFrameRate(): Float = player.currentVideoFrameRate
  override fun getDroppedVideoFrames(): Int = player.droppedVideoFrames
  override fun getDuration(): Double = player.duration
  override fun getLowLatency(): LowLatencyApi = player.lowLatency
  override fun getMaxTimeShift(): Double = player.maxTimeShift
  override fun load(playlistConfig: PlaylistConfig) = player.load(playlistConfig)
  override fun load(sourceConfig: SourceConfig) = player.load(sourceConfig)
  override fun preload() = player.preload()
  override fun play() = player.play()
  override fun pause() = player.pause()
  override fun seek(time: Double) = player.seek(time)
  override fun setVolume(volume: Int) = player.setVolume(volume)
  override fun setPlaybackSpeed(speed: Float) = player.setPlaybackSpeed(speed)
  override fun scheduleAd(adItem: AdItem) = player.scheduleAd(adItem)
  override fun setAdViewGroup(adViewGroup: ViewGroup) = player.setAdViewGroup(adViewGroup)
  override fun setAudio(trackId: String) = player.setAudio(trackId)
  override fun setAudioQuality(qualityId: String) = player.setAudioQuality(qualityId)
  override fun removeSubtitle(trackId: String) = player.removeSubtitle(trackId)
  override fun setMaxSelectableVideoBitrate(bitsPerSecond: Int) = player.setMaxSelectableVideoBitrate(bitsPerSecond)
  override fun setMaxSelectableVideoQualityForViewportSize(width: Int, height: Int) =
    player.setMaxSelectableVideoQualityForViewportSize(width, height)
  override fun setSurface(surfaceHolder: SurfaceHolder?) = player.setSurface(surfaceHolder)
  override fun setTextureView(textureView: TextureView?) = player.setTextureView(textureView)
  override fun castVideo() = player.castVideo()
  override fun castStop() = player.castStop()
  override fun onStart() = player.onStart()
  override fun onResume() = player.onResume()
  override fun onPause() = player.onPause()
  override fun onStop() = player.onStop()
  /**
   * Detaches the leave-hint listener and player listeners, closes the metadata flow, resets the
   * session, cancels the scope and destroys the player, in that order.
   */
  override fun destroy() {
    componentActivity?.removeOnUserLeaveHintListener(onUserLeaveHintListener)
    componentActivity = null
    hasUserLeaveHintListener = false
    removeEventListeners()
    timedMetadataChannel?.close()
    resetYospaceSession()
    // After cancel, coroutines launched on the scope no longer run, so this Tub cannot be reused
    // after destroy.
    scope.cancel()
    player.destroy()
  }
  /**
   * These forward straight to the player, so their listeners get raw player events, not the ones
   * the Yospace emitter re-emits.
   */
  override fun <E : Event> on(eventClass: KClass<E>, action: (E) -> Unit) = player.on(eventClass, action)
  override fun <E : Event> off(eventClass: KClass<E>, action: (E) -> Unit) = player.off(eventClass, action)
  override fun <E : Event> off(action: (E) -> Unit) = player.off(action)
  override fun <E : Event> next(eventClass: KClass<E>, action: (E) -> Unit) = player.next(eventClass, action)

  /** The wrapped player's time: the stream's, with the stitched ads in it. */
  fun currentTimeWithAds(): Double = player.currentTime

  /**
   * A session exists; it may not yet be initialised.
   */
  private fun isReportingYospace(): Boolean = yospaceSession != null

  /**
   * Registers [eventListener] at the Yospace event emitter and, except for TimeChanged and Seeked
   * events (Tub re-emits those), also at the player (as Tub.6 does).
   */
  fun <E : Event> addListener(eventClass: Class<E>, eventListener: EventListener<E>) {
    yospaceEventEmitter.addListener(eventClass, eventListener)
    // TimeChanged and Seeked go only to the Yospace emitter, which re-emits them with adjusted
    // times, so listeners receive them once.
    if (eventClass == PlayerEvent.TimeChanged::class.java || eventClass == PlayerEvent.Seeked::class.java) {
      return
    }
    player.on(eventClass.kotlin, eventListener::onEvent)
  }

  /** Tub's own events (TubEvent) go through the Tub event emitter. */
  fun <E : TubEvent> addListener(eventClass: Class<E>, eventListener: com.bitmovin.player.integration.tub.event.TubEventListener<E>) {
    // TubEvent listeners never reach the player.
    tubEventEmitter.on(eventClass, eventListener)
  }

  fun <E : TubEvent> removeListener(eventClass: Class<E>, eventListener: com.bitmovin.player.integration.tub.event.TubEventListener<E>) {
    tubEventEmitter.off(eventClass, eventListener)
  }

  /** Removes the listener from both the Yospace emitter and the player (as Tub.8 does). */
  fun <E : Event> removeListener(eventClass: Class<E>, eventListener: EventListener<E>) {
    yospaceEventEmitter.removeListener(eventClass, eventListener)
    player.off(eventClass.kotlin, eventListener::onEvent)
  }

  // Members the merged pieces call and only other versions hold (Tub.6, Tub.8, Tub.10), or none.

  /** The raw Yospace breaks of the session (start and duration in ms); null without a session. */
  internal var adBreaks: List<AdBreak2>? = null

  /** Current playback time including ads in milliseconds, never below zero (Tub.6). */
  private fun yospaceTime(): Long {
    // 12.3456 s becomes 12345.6 and rounds to 12346 ms; a negative time gives 0.
    currentTimeWithAds().times(1000).roundToLong().let {
      return if (it < 0) 0L else it
    }
  }

  private val actions: Long
    get() = 590L

  /**
   * Null without a session; sent with each quartile report.
   */
  private val yospaceSessionVersion: String?
    get() = yospaceSession?.version

  /** Null outside an ad; otherwise the seconds since the ad's start (Tub.6). */
  val currentAdTime: Double?
    get() = activeAd?.let { currentTimeWithAds() - it.start }

  /** Loads the session's playback URL in place of the source's (Tub.6); dropped while unloading. */
  private fun startPlayback(playbackUrl: String) {
    // Checked when called, not when the post runs.
    if (loadState == LoadState.UNLOADING) return
    // Posted to the main thread, where the player is loaded.
    handler.post {
      // SourceConfig is no data class here: the config is rebuilt with the playback URL.
      val source = sourceConfig?.config?.let { SourceConfig(playbackUrl, it.type, it.title, it.description, it.posterSource,
        it.isPosterPersistent, it.subtitleTracks, it.thumbnailTrack, it.options, it.liveConfig, it.metadata, it.drmConfig) }
      // The metadata flow is set up before the source loads, so metadata from the first segments
      // is not missed.
      createSourceSpecificFlows()
      // load(Source) applies the internal source's options before the player receives it.
      source?.let { load(it) }
    }
  }

  /**
   * The callback lets the built break update activeAdBreak.
   */
  private fun AdBreak2.toAdBreak(mediaBaseTime: Double): AdBreak =
    AdBreak(this, mediaBaseTime) { activeAdBreak = it }

  /** Empty breaks are dropped; each remaining break starts after the summed lengths of the earlier ones (Tub.6). */
  private fun List<AdBreak2>.toAdBreaks(): List<AdBreak> {
    // Break durations are divided as integers: a break of 30500 ms shifts later breaks by 30.0 s.
    var delayedStart = 0.0
    return mapNotNull { adBreak ->
      if (adBreak.adverts.isEmpty()) {
        // A break without adverts is dropped and does not shift later starts.
        null
      } else adBreak.toAdBreak(delayedStart)
        .also { delayedStart += (adBreak.duration / 1000).toDouble() }
    }
  }

  /** A null list clears the breaks and the timeline; otherwise the timeline is rebuilt (Tub.8). */
  fun setAdBreaks(adBreaks: List<AdBreak2>?) {
    this.adBreaks = adBreaks
    // A null list gives an empty copy, so StreamReloaded never receives null.
    realAdBreaks = adBreaks.orEmpty().toMutableList()
    adTimeline = adBreaks?.let { AdTimeline(it.toAdBreaks()) }
  }

  /** EMSG and ID3 metadata as Yospace timed metadata; any other type yields null (Tub.6). */
  private fun PlayerEvent.Metadata.toTimedMetadata(): SegmentMetadata? {
    return when (type) {
      "EMSG" -> convertEmsgToId3()
      "ID3" -> processId3(this)
      else -> null
    }
  }

  /**
   * Without a Mux listener the error is built and dropped; context and code come from the
   * TubEvent.
   */
  fun reportMuxError(event: TubEvent.MuxError, isBusinessException: Boolean = false) {
    val errorData = com.mux.stats.sdk.core.model.PlayerData()
    errorData.setPlayerErrorCode(event.code)
    errorData.setPlayerErrorMessage(event.message)
    errorData.setPlayerErrorContext(event.context)
    val errorEvent = com.mux.stats.sdk.core.events.playback.ErrorEvent(errorData)
    errorEvent.setIsBusinessException(isBusinessException)
    mux?.reportError(errorEvent)
  }

  /**
   * A seek that logs its target first.
   */
  fun forceSeek(time: Double) {
    BitLog.d("Seeking to $time")
    seek(time)
  }

  /**
   * The mode is sent by its toString name; without a Mux listener nothing happens.
   */
  fun setPlaybackMode(mode: com.mux.stats.sdk.core.model.PlaybackMode, data: org.json.JSONObject?) {
    mux?.muxStats?.playbackModeChange(mode.toString(), data)
  }
}
