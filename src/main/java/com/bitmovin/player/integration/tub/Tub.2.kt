/*
 * Implements Player around its own Bitmovin player, which is built from the TubConfiguration, and
 * connects that player to an ad-management session. Each player event first goes to the optional
 * client callback in the configuration. When isReportingYospace() holds, the event then becomes a
 * timing report through yospacePlayerPolicy and the session. Session callbacks on
 * analyticEventListener keep activeAdBreak and activeAd current, pin playback speed during breaks,
 * and post ad, quartile, click and beacon events to the two emitters on the main-looper handler.
 * HDMI broadcasts, audio-device changes and the conditions monitor also feed tubEventEmitter.
 * Order matters: the first init block builds the player, property initialisers create emitters and
 * listeners, and the last init block wires everything once it exists.
 */
package com.bitmovin.player.integration.tub

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.analytics.AnalyticsPlayerConfig
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.integration.comscore.ComScoreReporter
import com.bitmovin.player.integration.tub.event.AdBeacon
import com.bitmovin.player.integration.tub.event.TubEvent
import com.bitmovin.player.integration.tub.event.TubEventEmitter
import com.bitmovin.player.integration.tub.reporting.ConditionsEvent
import com.bitmovin.player.integration.tub.reporting.PlaybackConditionsMonitor
import com.bitmovin.player.integration.yospace.Ad
import com.bitmovin.player.integration.yospace.AdBreak
import com.bitmovin.player.integration.yospace.AdTimeline
import com.bitmovin.player.integration.yospace.YospaceEventEmitter
import com.bitmovin.player.integration.yospace.YospacePlayerPolicy
import com.yospace.admanagement.ResponseHandler as B_2
import com.yospace.admanagement.AdBreakErrors as K_2
import com.yospace.admanagement.AdManagementSession as X_2
import com.yospace.admanagement.AdBreak2 as c_2
import com.yospace.admanagement.Advert as n_2
import com.yospace.admanagement.TrackingError as r0_2
import com.yospace.admanagement.AdEventListener as r_2
import com.yospace.admanagement.CompanionCreative as t_2
import java.time.OffsetDateTime
import java.util.Date
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Kotlin runs the two init blocks and all property initialisers in declaration order. Code in the
 * first block may therefore only capture later properties inside lambdas that run after
 * construction, never read them directly.
 */
@Suppress("KotlinConstantConditions")
class Tub(tubConfiguration: TubConfiguration) : Player {

    /**
     * The Loaded handler sets LOADING and the Ready handler sets UNKNOWN. The stall handlers skip
     * the client callbacks while the state is UNLOADING.
     */
    private enum class LoadState {
        LOADING,
        UNLOADING,
        UNKNOWN
    }

    /**
     * Becomes INITIALIZED once a non-null session reaches sessionListener. Managed playback and
     * the coroutine time updates in onTimeChanged depend on this state.
     */
    private enum class SessionStatus {
        NOT_INITIALIZED,
        INITIALIZED
    }

    /**
     * Set in onAdvertStart and cleared in onAdvertEnd and onAdvertBreakEnd. AdFinished, AdClicked
     * and AdStarted messages read it.
     */
    private var activeAd: Ad? = null
    /**
     * Filled either from onAdvertBreakStart or, if no break start was seen, by a timeline lookup
     * in onAdvertStart. Cleared at break end.
     */
    private var activeAdBreak: AdBreak? = null
    private var adTimeline: AdTimeline? = null
    /**
     * While true, onAdvertBreakStart and onAdvertStart return at once and change no ad state or
     * speed.
     */
    private var wasPaused = false

    /*
     * Yospace fields
     */
    internal var yospaceSession: X_2? = null

    internal val tubConfiguration: TubConfiguration

    /**
     * Receives refreshDrmToken at construction. Its drmTokenHandler is then replaced on every
     * assignment to the drmTokenHandler delegate below.
     */
    internal val tubPreprocessHttpRequestCallback: TubPreprocessHttpRequestCallback
    private val tubPreprocessHttpResponseCallback: TubPreprocessHttpResponseCallback
    private var branelioEventHandler: BranelioEventHandler
    /**
     * The activity calls this Runnable on a user-leave hint, provided automatic picture-in-picture
     * registered it in init.
     */
    private val onUserLeaveHintListener: Runnable

    private var player: com.bitmovin.player.api.Player
    /**
     * Holds the activity the Runnable was added to. It stays null when auto picture-in-picture is
     * off or the context is not a ComponentActivity.
     */
    private var componentActivity: ComponentActivity? = null
    /**
     * Guards against adding the same leave-hint Runnable twice.
     */
    private var hasUserLeaveHintListener: Boolean = false

    /**
     * Creates an instance of Tub.
     *
     * @param tubConfiguration The [TubConfiguration] for this instance.
     */
    init {
        this.tubConfiguration = tubConfiguration
        tubPreprocessHttpRequestCallback =
            TubPreprocessHttpRequestCallback(tubConfiguration.refreshDrmToken)
        tubPreprocessHttpResponseCallback = TubPreprocessHttpResponseCallback()
        branelioEventHandler = BranelioEventHandler()
        // Runs only after construction, so the reference to yospaceEventEmitter, declared further
        // down, is already initialised. Emits PictureInPictureEnter, then calls
        // onUserLeaveHintListener with this instance. Any exception is swallowed so it never
        // reaches the activity's callback.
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
        // Analytics is Enabled with the configured analyticsConfig and defaultMetadata when
        // bitmovinAnalytics is present, and Disabled when it is null.
        val analyticsConfiguration =
            bitmovinAnalytics?.let {
                AnalyticsPlayerConfig.Enabled(it.analyticsConfig, it.defaultMetadata)
            }
                ?: AnalyticsPlayerConfig.Disabled
        // This is the player whose events the handlers below consume and whose speed, source and
        // playing state they read.
        player =
            com.bitmovin.player.api.Player(
                tubConfiguration.context,
                tubConfiguration.bitmovinYospaceConfiguration.playerConfiguration,
                analyticsConfiguration
            )

        // Setup callback if we want to use automatic Picture in Picture
        if (tubConfiguration.autoPictureInPictureEnabled == true &&
            tubConfiguration.context is ComponentActivity && !hasUserLeaveHintListener
        ) {
            // The cast cannot fail because the condition already checked the context type.
            // autoPictureInPictureEnabled must be exactly true, so a null value counts as off.
            componentActivity = tubConfiguration.context as ComponentActivity
            componentActivity?.addOnUserLeaveHintListener(onUserLeaveHintListener)
            hasUserLeaveHintListener = true
        }
    }

    private val SEEK_FAST_TIME = 10

    private val INVALID_YOSPACE_SOURCE = 6001
    /**
     * Warning code used when sessionListener receives no session.
     */
    private val SESSION_NO_ANALYTICS = 6002

    // Yospace Errors

    private val SESSION_NONE = 6003
    /**
     * Warning code used when a received session did not reach INITIALIZED.
     */
    private val SESSION_FAILED = 6005
    private val SESSION_SHUTDOWN = 6006

    /**
     * Starts as UNKNOWN, so stall callbacks are delivered until something sets UNLOADING.
     */
    private var loadState: LoadState = LoadState.UNKNOWN
    /**
     * Replaced on each advert start with getCompanions(creative) for that creative.
     */
    private var currentCompanions: List<t_2> = emptyList()

    /**
     * Built with a null policy; the playerPolicy delegate later writes into it. It tracks pause,
     * resume, stall and seek so that getBestTimingInfo() can supply the position passed to the
     * session.
     */
    internal val yospacePlayerPolicy: YospacePlayerPolicy = YospacePlayerPolicy(null)

    /**
     * Only sessionListener moves this to INITIALIZED.
     */
    private var yospaceSessionStatus: SessionStatus = SessionStatus.NOT_INITIALIZED

    // Handler and Event-Emitter

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Carries standard PlayerEvent objects such as ad, quartile, seek and time events to
     * subscribers.
     */
    internal val yospaceEventEmitter = YospaceEventEmitter()
    /**
     * Carries Tub-specific events: HDMI status, session state and errors, ad beacons, reloads and
     * playback conditions.
     */
    private var tubEventEmitter = TubEventEmitter()
    /**
     * onTimeChanged launches its session time updates on this main-dispatcher scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    // PlaybackSpeed

    private var originalPlaybackSpeed: Float = 1.0f

    /**
     * Initialised on every source Loaded event and stopped before the player unloads for a replay.
     */
    internal val comScoreReporter = ComScoreReporter(this)

    /**
     * Each assignment is copied into yospacePlayerPolicy.playerPolicy, so the shared policy object
     * always holds the latest value.
     */
    private var playerPolicy: YospacePlayerPolicy? by
        Delegates.observable<YospacePlayerPolicy?>(null) { _, _, newValue ->
            yospacePlayerPolicy.playerPolicy = newValue
        }

    private val tubPlayerPolicy = TubPlayerPolicy(this)
    /**
     * Its current contents are attached to the StreamReloaded event sent when playback finishes.
     */
    private var realAdBreaks = mutableListOf<c_2>()

    /**
     * Each assignment is forwarded to tubPreprocessHttpRequestCallback, which then uses the new
     * handler for later requests.
     */
    private var drmTokenHandler: DrmTokenHandler? by
        Delegates.observable<DrmTokenHandler?>(null) { _, _, newValue ->
            tubPreprocessHttpRequestCallback.drmTokenHandler = newValue
        }

    /**
     * Matches the HDMI audio plug broadcast that the receiver below decodes.
     */
    private val intentFilter = IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG)

    /**
     * Plug state 1 emits connected and 0 emits disconnected. A missing extra defaults to -1 and,
     * like any other value, emits nothing.
     */
    private val receiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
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
     * Reports HDMI changes from audio-device callbacks, for the same HdmiConnectionStatusChanged
     * event the broadcast receiver sends.
     */
    private val audioDeviceCallback: AudioDeviceCallback =
        object : AudioDeviceCallback() {
            // This list contains only wired audio device types being monitored
            @Suppress("MagicNumber")
            val types: List<Int> = buildList {
                add(AudioDeviceInfo.TYPE_HDMI)
                add(AudioDeviceInfo.TYPE_HDMI_ARC)
                // TYPE_HDMI_EARC only exists from API level S (31) on, so older devices watch just
                // HDMI and HDMI ARC.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    add(AudioDeviceInfo.TYPE_HDMI_EARC)
                }
            }

            // The break means a batch of added devices emits at most one connected event. For
            // example, two HDMI devices in one callback produce a single event.
            override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
                for (audioDeviceInfo in addedDevices) {
                    if (audioDeviceInfo.type in types) {
                        tubEventEmitter.emit(TubEvent.HdmiConnectionStatusChanged(true))
                        break
                    }
                }
            }

            // Same single-event rule for removals: the first matching removed device emits
            // disconnected and the loop stops.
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
     * A null session only emits a SESSION_NO_ANALYTICS warning and leaves status and the stored
     * session unchanged.
     */
    private val sessionListener = B_2 { newYospaceSession ->
        if (newYospaceSession == null) {
            yospaceEventEmitter.emit(
                PlayerEvent.Warning(
                    code = SESSION_NO_ANALYTICS,
                    data = ErrorData("No yospace session from provided url."),
                    message = "No yospace session from provided url."
                )
            )
        } else {
            yospaceSession = newYospaceSession
            yospaceSession?.let {
                yospaceSessionStatus = SessionStatus.INITIALIZED
                // Applies the current suppressAdAnalytics value, so a value set before the session
                // arrived still takes effect.
                it.suppressAnalytics(suppressAdAnalytics)
                BitLog.d("Creative revision:     ${it.revision}")
                tubEventEmitter.emit(
                    TubEvent.YospaceSessionActive(
                        yospaceSession?.sessionID,
                        it.revision,
                        tubConfiguration.yospaceConfig.base.baseUrl
                    )
                )
                // analyticEventListener is attached here only when the configuration asks for
                // tracking. Without it, none of that listener's callbacks run for this session.
                if (tubConfiguration.bitmovinYospaceConfiguration.addTrackingListener) {
                    it.addEventListener(analyticEventListener)
                }
                // Recalculate the ad breaks
                if (tubConfiguration.bitmovinYospaceConfiguration.recalculateAdBreaks) {
                    // Posted to the main looper. Break lists are gathered in the fixed order
                    // LINEAR, DISPLAY, NONLINEAR, and a null list for a type is skipped.
                    handler.post {
                        val newAdBreaks = mutableListOf<c_2>()
                        it.getAdBreaks(c_2.BreakType.LINEAR)?.let { it2 -> newAdBreaks.addAll(it2) }
                        it.getAdBreaks(c_2.BreakType.DISPLAY)?.let { it2 -> newAdBreaks.addAll(it2) }
                        it.getAdBreaks(c_2.BreakType.NONLINEAR)?.let { it2 ->
                            newAdBreaks.addAll(it2)
                        }
                        setAdBreaks(newAdBreaks)
                    }
                }
            }

            if (yospaceSessionStatus == SessionStatus.INITIALIZED) {
                // Managed playback starts only once the status is INITIALIZED. The else branch
                // would emit a SESSION_FAILED warning instead.
                yospaceSession?.doManagedPlayback()
            } else {
                yospaceEventEmitter.emit(
                    PlayerEvent.Warning(
                        code = SESSION_FAILED,
                        data = ErrorData(
                            "Failed to initialize Yospace AdManagementSession.",
                            "Not managing session"
                        ),
                        message = "Failed to initialize Yospace AdManagementSession."
                    )
                )
            }
        }
    }

    /**
     * Only logs the event; no emitter or session sees metadata.
     */
    private val onMetadata: (PlayerEvent.Metadata) -> Unit = { event ->
        BitLog.d("onMetadata: $event")
    }

    private val onPaused: (PlayerEvent.Paused) -> Unit = { event ->
        val progress = event.timestamp
        try {
            // The client callback runs first, inside its own try. A throwing callback is logged
            // and does not stop the session reporting below.
            tubConfiguration.bitmovinYospaceConfiguration.onPlayerPaused?.let { it(progress) }
        } catch (exception: Exception) {
            BitLog.d("Exception in onPlayerPaused callback: $exception")
        }

        if (isReportingYospace() && yospaceSession != null && yospaceEventEmitter != null) {
            // The policy records the pause at the ad-inclusive time. The session is told only when
            // the best timing is present and above -1; a null or -1 value sends nothing.
            yospacePlayerPolicy.onPause(currentTimeWithAds())
            yospacePlayerPolicy.getBestTimingInfo()?.let {
                if (it > -1) {
                    yospaceSession!!.onPaused(it)
                }
            }
            yospaceEventEmitter.emit(event)
        }
    }

    private val onPlaying: (PlayerEvent.Playing) -> Unit = { event ->
        val progress = event.timestamp
        try {
            // Mirrors onPaused, with its own try so a client failure is only logged.
            tubConfiguration.bitmovinYospaceConfiguration.onPlayerUnpaused?.let { it(progress) }
        } catch (exception: Exception) {
            BitLog.d("Exception in onPlayerUnpaused callback: $exception")
        }
        if (isReportingYospace()) {
            // Resumes the policy before asking it for timing, so onResumed gets the post-resume
            // best position. A value of -1 or null is skipped.
            yospacePlayerPolicy.onResume()
            yospacePlayerPolicy.getBestTimingInfo()?.let {
                if (it > -1) {
                    yospaceSession?.onResumed(it)
                }
            }
            yospaceEventEmitter.emit(event)
        }
    }

    private val onPlaybackFinished: (PlayerEvent.PlaybackFinished) -> Unit = {
        try {
            // Everything here shares one try. An exception from the client callback also skips the
            // comScore stop, the unload and the reload event.
            tubConfiguration.bitmovinYospaceConfiguration.onPlaybackFinished?.let { it() }
            if (player.source != null) {
                comScoreReporter.stop()
                // The timestamp is taken before unload so StreamReloaded carries the moment
                // playback ended.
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
     * The client callback is guarded. Then loadState becomes LOADING and comScore is initialised
     * for the new source.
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
            // A failing client callback is logged. The emitter cleanup below runs regardless.
            tubConfiguration.bitmovinYospaceConfiguration.onSourceUnloaded?.let { it() }
        } catch (unloadExc: Exception) {
            BitLog.d("Exception in onSourceUnloaded callback: $unloadExc")
        }

        if (isReportingYospace()) {
            // If we have an active ad playing, emit its end
            val activeAd = getActiveAd()
            // The policy pauses at the current ad-inclusive time. An ad still active at unload
            // gets an AdFinished so listeners see it close.
            yospacePlayerPolicy.onPause(currentTimeWithAds())
            if (activeAd != null) {
                yospaceEventEmitter.emit(PlayerEvent.AdFinished(activeAd))
            }
        }
        yospacePlayerPolicy.onResume()
        yospaceEventEmitter.checkUnloaded()
    }

    private val onStallEnded: (PlayerEvent.StallEnded) -> Unit = {
        try {
            // While unloading, the client stall callback is skipped with a log line. The policy
            // below is still updated when reporting.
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

    private val onStallStarted: (PlayerEvent.StallStarted) -> Unit = {
        try {
            // Same UNLOADING rule as onStallEnded, for the stall start callback.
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
     * Sends client progress every tick. The session update needs reporting enabled, an INITIALIZED
     * session and canTransmit().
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
                    // Inside the coroutine, a null session or null best timing throws and is
                    // caught and logged with the date, so no TimeChanged copy is emitted for that
                    // tick.
                    scope.launch {
                        try {
                            yospaceSession!!.onTimeUpdate(yospacePlayerPolicy.getBestTimingInfo()!!)

                            withContext(Dispatchers.Main) {
                                // Deliver a copy of the event
                                val copyTime = PlayerEvent.TimeChanged(event.time)
                                // The copy carries only the time, so subscribers never hold the
                                // original event object.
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

    private val onReady: (PlayerEvent.Ready) -> Unit = { event ->
        try {
            // After the guarded client callback, the policy starts a new source and loadState
            // returns to UNKNOWN.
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
     * Both the client callback and the policy use the seek target time, not the time the seek
     * started.
     */
    private val onSeek: (PlayerEvent.Seek) -> Unit = { event ->
        val progress = event.to.time
        try {
            tubConfiguration.bitmovinYospaceConfiguration.onPlayerSeek?.let { it(progress) }
        } catch (exception: Exception) {
            BitLog.d("Exception in onPlayerSeek callback: $exception")
        }

        if (isReportingYospace()) {
            // The policy pauses at the seek target, then the session hears onResumed with the
            // resulting best timing. The non-null assertions throw if either is missing.
            yospacePlayerPolicy.onPause(event.to.time)
            yospaceSession!!.onResumed(yospacePlayerPolicy.getBestTimingInfo()!!)
            yospaceEventEmitter.emit(event)
        }
    }

    /**
     * Client progress here is the event's position field.
     */
    private val onTimeShifted: (PlayerEvent.TimeShifted) -> Unit = { event ->
        val progress = event.position
        try {
            tubConfiguration.bitmovinYospaceConfiguration.onPlayerTimeShift?.let { it(progress) }
        } catch (exception: Exception) {
            BitLog.d("Exception in onPlayerTimeShift callback: $exception")
        }

        if (isReportingYospace()) {
            // Seek to position in MS
            val seekMs = event.position * 1000.0
            yospaceSession!!.onSeek(seekMs, yospacePlayerPolicy.getBestTimingInfo()!!)
            yospaceEventEmitter.emit(event)
        }
    }

    private val onSeeked: (PlayerEvent.Seeked) -> Unit = { event ->
        val progress = event.timestamp
        try {
            tubConfiguration.bitmovinYospaceConfiguration.onPlayerSeeked?.let { it(progress) }
        } catch (exception: Exception) {
            BitLog.d("Exception in onPlayerSeeked callback: $exception")
        }

        if (isReportingYospace()) {
            // The policy is rechecked with false. The session hears a resume only when the player
            // is already playing again after the seek.
            yospacePlayerPolicy.onCheckPolicy(false)
            if (player.isPlaying) {
                yospacePlayerPolicy.onResume()
                yospaceSession!!.onResumed(yospacePlayerPolicy.getBestTimingInfo()!!)
            }
            yospaceEventEmitter.emit(event)
        }
    }

    /**
     * Forwards picture-in-picture entry events unchanged to yospaceEventEmitter subscribers.
     */
    private val onPictureInPictureEnterListener:
            EventListener<PlayerEvent.PictureInPictureEnter> =
        EventListener { event ->
            yospaceEventEmitter.emit(event)
        }

    /**
     * Fields and playback speed change at once inside each callback. Emits are mostly posted to
     * the main-looper handler, so subscribers see ad events on the main thread after state is
     * updated.
     */
    private val analyticEventListener: r_2 =
        object : r_2 {
            override fun onAdvertBreakStart(adBreak: c_2?, adManagementSession: X_2) {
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
                // The speed before the break is saved and forced to 1.0. onAdvertBreakEnd restores
                // the saved value, so a break at 2.0× resumes content at 2.0×.
                originalPlaybackSpeed = player.playbackSpeed
                player.playbackSpeed = 1.0f
                activeAdBreak = toAdBreak(adBreak, mediaBaseTime)
                BitLog.d("YoSpace onAdvertBreakStart ${getActiveAdBreak()}")
                // The message is built now, so it holds the break as it was at start even if the
                // field changes before the posted emit runs.
                val msg = PlayerEvent.AdBreakStarted(this@Tub.getActiveAdBreak())
                handler.post { this@Tub.yospaceEventEmitter.emit(msg) }
            }

            // Restores the saved speed, posts AdBreakFinished, clears both ad fields, then rebases
            // media time on the current ad-inclusive position.
            override fun onAdvertBreakEnd(adManagementSession: X_2) {
                BitLog.d("onAdvertBreakEnd")
                player.playbackSpeed = originalPlaybackSpeed
                val msg = PlayerEvent.AdBreakFinished()
                handler.post { this@Tub.yospaceEventEmitter.emit(msg) }
                activeAd = null
                activeAdBreak = null

                adjustMediaTimeBase(this@Tub.currentTimeWithAds())
            }

            override fun onAdvertStart(creative: n_2, adManagementSession: X_2) {
                if (wasPaused) {
                    return
                }
                val currentTimeWithAds = currentTimeWithAds()
                // If no break start was seen, the break covering the current position is looked up
                // in the timeline and announced before the ad. If none is found, the ad start is
                // dropped.
                if (getActiveAdBreak() == null) {
                    activeAdBreak = getAdTimeline()?.currentAdBreak(currentTimeWithAds)
                    val activeBreakStartedMsg =
                        PlayerEvent.AdBreakStarted(this@Tub.getActiveAdBreak())
                    handler.post { this@Tub.yospaceEventEmitter.emit(activeBreakStartedMsg) }
                }

                if (getActiveAdBreak() == null) {
                    BitLog.d("no currentAdBreak for onAdvertStart")
                    return
                }
                BitLog.d("YoSpace onAdvertStart")
                // An ad whose id equals the creative's identifier is preferred. Otherwise the
                // break's ad at the current position is used.
                activeAd =
                    getActiveAdBreak()?.ads?.firstOrNull { ad -> ad.id == creative.getIdentifier() }
                        ?: getActiveAdBreak()?.currentAd(currentTimeWithAds)

                // Times are converted from milliseconds to seconds. For example, a duration of
                // 15000 becomes 15.0 and a skip offset of 5000 becomes 5.0. A missing
                // click-through URL becomes an empty string.
                val adStartedMsg =
                    PlayerEvent.AdStarted(
                        AdSourceType.Unknown,
                        creative.getLinearCreative()?.getClickThroughUrl() ?: "",
                        creative.getSequence(),
                        creative.getDuration() / 1000.0,
                        creative.getStart() / 1000.0,
                        "",
                        (creative.getSkipOffset() / 1000.0),
                        this@Tub.getActiveAd()
                    )
                currentCompanions = getCompanions(creative)

                // adStartedMsg was built earlier, but TubEvent.AdStarted reads getActiveAd() when
                // the posted block runs.
                handler.post {
                    this@Tub.yospaceEventEmitter.emit(adStartedMsg)
                    val startMsg: TubEvent = TubEvent.AdStarted(this@Tub.getActiveAd())
                    this@Tub.tubEventEmitter.emit(startMsg)
                }
            }

            override fun onAdvertEnd(adManagementSession: X_2) {
                BitLog.d("onAdvertEnd")
                // The message captures the active ad before the field is cleared below.
                val msg = PlayerEvent.AdFinished(this@Tub.getActiveAd())
                handler.post { this@Tub.yospaceEventEmitter.emit(msg) }
                activeAd = null
            }

            // The full break list is rebuilt in LINEAR, DISPLAY, NONLINEAR order. Unlike most
            // callbacks, the update event is emitted directly rather than posted.
            override fun onAnalyticUpdate(adManagementSession: X_2) {
                val allAdBreaks = mutableListOf<c_2>()
                yospaceSession?.getAdBreaks(c_2.BreakType.LINEAR)?.let { allAdBreaks.addAll(it) }
                yospaceSession?.getAdBreaks(c_2.BreakType.DISPLAY)?.let { allAdBreaks.addAll(it) }
                yospaceSession?.getAdBreaks(c_2.BreakType.NONLINEAR)?.let {
                    allAdBreaks.addAll(it)
                }
                this@Tub.setAdBreaks(allAdBreaks)

                tubEventEmitter.emit(TubEvent.YospaceAnalyticUpdate(adManagementSession))
            }

            // Only logged; no state or event changes.
            override fun onEarlyReturn(adBreak: c_2, adManagementSession: X_2) {
                BitLog.d("[AdBreakDumpHandler] Cancelled ad break is complete!")
            }

            override fun onSessionError(
                errorType: r_2.SessionErrorType?,
                adManagementSession: X_2
            ) {
                // Parsing errors are only logged, with each break error's details joined. No error
                // event is emitted for them.
                if (errorType === r_2.SessionErrorType.PARSING_ERROR) {
                    BitLog.d(
                        "Yospace Session Error: ${errorType.ordinal}, parsingErrors: [${adManagementSession.parsingErrors.joinToString(transform = K_2.BreakError::getErrorDetail)}]"
                    )
                } else {
                    val errorMessage =
                        when (errorType) {
                            r_2.SessionErrorType.TIMEOUT ->
                                "The session with the Yospace Central Streaming Manager (CSM) service timed-out"
                            r_2.SessionErrorType.UNRESOLVED_BREAK ->
                                "The fulfillment payload for an initial VMAP response with placeholder break was not received or did not contain the expected data"
                            else -> "unknown"
                        }
                    handler.post {
                        // Code is ordinal + 6008, or 6007 when the type is null. For example, a
                        // type with ordinal 1 gives 6009. The same code goes to the Mux report and
                        // to YospaceSessionError.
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
                errorType: r0_2,
                adManagementSession: X_2
            ) {
                // Tracking errors are logged with their code and JSON form; nothing is emitted.
                BitLog.d(
                    "Yospace Session Error: ${errorType.errorCode}, parsingErrors: ${errorType.toJsonString()}"
                )
            }

            override fun onTrackingEvent(s: String, adManagementSession: X_2) {
                BitLog.d("onTrackingEvent: $s")

                // Any string matching an AdBeacon entry exactly posts a beacon event, including
                // strings the switch below then returns on.
                val event = AdBeacon.entries.firstOrNull { it.event.contentEquals(s) }
                event?.let {
                    handler.post {
                        this@Tub.tubEventEmitter.emit(TubEvent.AdBeaconEvent(it))
                    }
                }

                // Quartile strings map to AdQuartile events. "start" and "complete" return after
                // the beacon, so they produce no PlayerEvent here.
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
                        // The click URL comes from the active ad when the post runs; it is null if
                        // no ad is active.
                        handler.post {
                            this@Tub.yospaceEventEmitter.emit(
                                PlayerEvent.AdClicked(this@Tub.getActiveAd()?.clickThroughUrl)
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
     * Assigned in the init block below once the class's listeners exist.
     */
    private val playbackConditionsMonitor: PlaybackConditionsMonitor

    /**
     * Sits after every property it depends on, because Kotlin initialises in declaration order.
     * Moving it higher would run this code before the listener fields exist.
     */
    init {
        // Logging is configured first so the version line and later debug output follow the
        // isDebug flag.
        BitLog.setEnabled(tubConfiguration.isDebug)
        BitLog.d("Version ${Player.sdkVersion}")
        addEventListeners()
        // Add the preprocess callbacks
        tubConfiguration.bitmovinYospaceConfiguration.playerConfiguration.networkConfig.preprocessHttpRequestCallback =
            tubPreprocessHttpRequestCallback
        // Both preprocess callbacks are placed on the player configuration's network config; the
        // request callback is the instance that drmTokenHandler updates.
        tubConfiguration.bitmovinYospaceConfiguration.playerConfiguration.networkConfig.preprocessHttpResponseCallback =
            tubPreprocessHttpResponseCallback

        // Allow the client to enable or disable our analytics events if necessary
        tubConfiguration.suppressAnalytics?.let { suppressAnalytics(it) }

        // Built with the context and this instance. Each ChangedConditions event is re-emitted on
        // tubEventEmitter as PlaybackConditionsUpdate carrying its currentValues.
        this.playbackConditionsMonitor = PlaybackConditionsMonitor(tubConfiguration.context, this)
        this.playbackConditionsMonitor.addEventListener(ConditionsEvent.ChangedConditions::class.java) {
            tubEventEmitter.emit(TubEvent.PlaybackConditionsUpdate(it.currentValues))
        }
    }
}
