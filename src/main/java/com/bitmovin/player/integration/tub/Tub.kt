package com.bitmovin.player.integration.tub

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.media.AudioDeviceCallback
import android.media.session.MediaSession
import android.os.Handler
import androidx.activity.ComponentActivity
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.integration.comscore.ComScoreAnalytics
import com.bitmovin.player.integration.comscore.ComScoreConfiguration
import com.bitmovin.player.integration.comscore.ComScoreReporter
import com.bitmovin.player.integration.openmeasurement.OMAnalytics
import com.bitmovin.player.integration.tub.event.TubEventEmitter
import com.bitmovin.player.integration.tub.pip.PipActionBroadcast
import com.bitmovin.player.integration.tub.reporting.PlaybackConditionsMonitor
import com.bitmovin.player.integration.yospace.Ad
import com.bitmovin.player.integration.yospace.AdBreak
import com.bitmovin.player.integration.yospace.AdTimeline
import com.bitmovin.player.integration.yospace.PlayerPolicy
import com.bitmovin.player.integration.yospace.VelnodexEventEmitter
import com.bitmovin.player.integration.yospace.VelnodexPlayerPolicy
import com.bitmovin.player.integration.yospace.config.YospaceSourceConfiguration
import com.ralranex.top.mux.MuxPlayerListener
import com.velnodex.admanagement.ResponseHandler as B_2
import com.velnodex.admanagement.AdManagementSession as X_2
import com.velnodex.admanagement.AdBreak2 as c_2
import com.velnodex.admanagement.AdEventListener as r_2
import com.velnodex.admanagement.CompanionCreative as t_2
import java.util.Timer
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel

/**
 * Is a Player in its own right and also holds a separate Player reference, which stays null until
 * assigned.
 */
class Tub : Player {

    private val handler: Handler
    private var player: Player? = null
    private var componentActivity: ComponentActivity? = null
    /**
     * Null is a state of its own, separate from LoadState.UNKNOWN, so checks on this field must
     * handle both.
     */
    private var loadState: LoadState? = null
    private var isBuffering = false
    private var isStartedEventSent = false
    private var isLiveAdPaused = false
    private var wasPaused = false
    private var mux: MuxPlayerListener? = null
    private var mediaSession: MediaSession? = null

    // Sources
    private var sourceConfig: Source? = null
    private var internalSource: Source? = null
    private var velnodexSourceConfig: YospaceSourceConfiguration? = null
    private var velnodexSession: X_2? = null
    private var adTimeline: AdTimeline? = null
    /**
     * Null is separate from SessionStatus.NOT_INITIALIZED, so checks on the session state must
     * handle both.
     */
    private var velnodexSessionStatus: SessionStatus? = null
    private var velnodexSessionProperties: X_2.SessionProperties? = null

    // Companion Ads
    private var companionAdRenderer: CompanionAdRenderer? = null
    private var companionAdConfiguration: CompanionAdConfiguration? = null
    private var currentCompanions: List<t_2>? = null

    private val tubConfiguration: TubConfiguration?

    private var mediaBaseTime: Double = 0.0
    private var originalPlaybackSpeed: Float = 0f

    var branelioEventHandler: BranelioEventHandler? = null

    // Analytics
    val comScoreReporter: ComScoreReporter?
    private val tubPreprocessHttpResponseCallback: TubPreprocessHttpResponseCallback?

    // Ad breaks
    private var activeAd: Ad? = null
    private var activeAdBreak: AdBreak? = null
    // Events
    private var tubEventEmitter: TubEventEmitter? = null

    private var timedMetadataChannel: Channel<Any>? = null
    private var timedMetadataJob: Job? = null

    private var pipActionBroadcast: PipActionBroadcast? = null

    var companionAdListener: CompanionAdListener? = null
    private var analyticsTimer: Timer? = null

    private var realAdBreaks: MutableList<c_2>? = null

    private var isOMListenerLoaded: Boolean = false
    private var omAnalytics: OMAnalytics? = null

    private val tubPlayerPolicy: TubPlayerPolicy

    private val tubPreprocessHttpRequestCallback: TubPreprocessHttpRequestCallback

    private val onUserLeaveHintListener: Runnable
    private var hasUserLeaveHintListener: Boolean = false

    /**
     * These are per-instance vals rather than companion constants, so each Tub holds its own
     * copies.
     */
    private val SEEK_FAST_TIME: Int
    private val INVALID_VELNODEX_SOURCE: Int
    private val SESSION_NO_ANALYTICS: Int
    private val SESSION_NONE: Int
    private val SESSION_FAILED: Int
    private val SESSION_SHUTDOWN: Int

    private val velnodexPlayerPolicy: VelnodexPlayerPolicy
    private val velnodexEventEmitter: VelnodexEventEmitter
    private val scope: CoroutineScope

    /**
     * Delegates.notNull() gives no default. Reading playerPolicy before its first assignment
     * throws IllegalStateException, so it must be set before any path reads it.
     */
    var playerPolicy: PlayerPolicy by Delegates.notNull()
    /**
     * Follows the same rule as playerPolicy: reading drmTokenHandler before its first assignment
     * throws IllegalStateException.
     */
    var drmTokenHandler: DrmTokenHandler by Delegates.notNull()

    private val intentFilter: IntentFilter
    private val receiver: BroadcastReceiver
    private val audioDeviceCallback: AudioDeviceCallback
    private val sessionListener: B_2

    // Player and source event handlers
    private val onMetadata: (PlayerEvent.Metadata) -> Unit
    private val onPaused: (PlayerEvent.Paused) -> Unit
    private val onPlaying: (PlayerEvent.Playing) -> Unit
    private val onPlaybackFinished: (PlayerEvent.PlaybackFinished) -> Unit
    private val onLoaded: (SourceEvent.Loaded) -> Unit
    private val onUnloaded: (SourceEvent.Unloaded) -> Unit
    private val onStallEnded: (PlayerEvent.StallEnded) -> Unit
    private val onStallStarted: (PlayerEvent.StallStarted) -> Unit
    private val onTimeChanged: (PlayerEvent.TimeChanged) -> Unit
    private val onReady: (PlayerEvent.Ready) -> Unit
    private val onSeek: (PlayerEvent.Seek) -> Unit
    private val onTimeShifted: (PlayerEvent.TimeShifted) -> Unit
    private val onSeeked: (PlayerEvent.Seeked) -> Unit
    /**
     * Kept as a field so the same listener instance stays available for removal. A newly built
     * listener would not match the one that was registered.
     */
    private val onPictureInPictureEnterListener: EventListener<PlayerEvent.PictureInPictureEnter>

    private val analyticEventListener: r_2
    /**
     * Has no default value. Reading it before the first assignment throws IllegalStateException,
     * so an unset flag never reads as false.
     */
    private var suppressAdAnalytics: Boolean by Delegates.notNull()
    private val playbackConditionsMonitor: PlaybackConditionsMonitor

    companion object {
        /**
         * Lives in the companion object, so ComScore can be started without creating a Tub. It
         * only forwards to ComScoreAnalytics.start.
         */
        fun startComScore(comScoreConfiguration: ComScoreConfiguration, context: Context) {
            ComScoreAnalytics.start(comScoreConfiguration, context)
        }
    }

    private enum class LoadState {
        LOADING,
        UNLOADING,
        UNKNOWN
    }

    private enum class SessionStatus {
        NOT_INITIALIZED,
        INITIALIZED
    }
}
