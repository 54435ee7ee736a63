/*
 * Presents a Player that forwards most calls to the inner player from the configuration, and adds
 * ad-session, companion-ad, analytics, picture-in-picture and media-session handling on top.
 * Loading goes through the Yospace session's synchronise when one is set; otherwise the source
 * goes straight to the inner player. Ad state is fed in through setAdBreaks or setAdTimeline, and
 * isAd reads it. stop and unload destroy the session and clear that ad state. seek is gated by the
 * Tub player policy, and live streams are moved by time shift instead of seek.
 */
package com.bitmovin.player.integration.tub

import N1.p_2 as n1_p_2

import android.app.Activity
import android.media.session.MediaSession
import android.view.ViewGroup

import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.integration.comscore.ComScoreReporter
import com.bitmovin.player.integration.openmeasurement.OMAnalytics
import com.bitmovin.player.integration.openmeasurement.OMFriendlyObstruction
import com.bitmovin.player.integration.tub.event.TubEvent
import com.bitmovin.player.integration.tub.event.TubEventEmitter
import com.bitmovin.player.integration.tub.pip.PipActionBroadcast
import com.bitmovin.player.integration.yospace.AdTimeline
import com.bitmovin.player.integration.yospace.PlayerPolicy
import com.bitmovin.player.integration.yospace.YospaceEventEmitter
import com.bitmovin.player.ui.DefaultPictureInPictureHandler
import com.mux.stats.sdk.core.model.PlayerData as m_2
import com.mux.stats.sdk.core.events.playback.ErrorEvent as p_2
import com.ralranex.top.mux.MuxConfig as MuxConfig2
import com.ralranex.top.mux.MuxPlayerListener
import com.yospace.admanagement.CompanionCreative
import com.yospace.admanagement.AdResource as Resource
import com.yospace.admanagement.AdManagementSession as X_2
import com.yospace.admanagement.AdBreak2 as c_2

import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

class Tub(private val tubConfiguration: TubConfiguration) : Player {

    /**
     * Kept private so only this class can push tokens; callers get the read-only Observable view
     * below.
     */
    private val adTokenSubject = PublishSubject.create<String>()
    val adTokenObservable: Observable<String> = adTokenSubject

    /**
     * Every Player override that has no extra logic reads from or forwards to this instance.
     */
    private val player: Player = tubConfiguration.player
    private val yospaceEventEmitter: YospaceEventEmitter = YospaceEventEmitter()
    /**
     * Receives the clock-sync events emitted by load and the policy warning emitted by seek.
     */
    private var tubEventEmitter: TubEventEmitter = TubEventEmitter()
    private val comScoreReporter: ComScoreReporter =
        ComScoreReporter.Companion.getInstance(tubConfiguration.context)
    private var playerPolicy: PlayerPolicy? = Unknown()
    /**
     * Read once at construction; seek consults its canSeek() on every call.
     */
    private val tubPlayerPolicy: TubPlayerPolicy = tubConfiguration.config.tubPlayerPolicyConfig

    private var drmTokenHandler: DrmTokenHandler? = null

    private lateinit var pipActionBroadcast: PipActionBroadcast
    private var mediaSession: MediaSession? = null
    var mediaBaseTime: Double = 0.0
    /**
     * Holds the raw breaks passed to setAdBreaks; stop and unload clear it together with
     * adTimeline.
     */
    private var realAdBreaks: List<c_2>? = null
    /**
     * While null, isAd reports false.
     */
    private var adTimeline: AdTimeline? = null
    private var companionAdRenderer: CompanionAdRenderer? = null
    /**
     * onCompanionRendered matches these creatives by their "id" property.
     */
    private val currentCompanions = mutableListOf<CompanionCreative>()
    var yospaceSession: X_2? = null
    private var mux: MuxPlayerListener? = null
    private var omAnalytics: OMAnalytics? = null
    private var companionAdListener: CompanionAdListener? = null

    /**
     * Held in a field so that unload can pass the same instance to off that setPlayerView passed
     * to on.
     */
    private val onPictureInPictureEnterListener =
        EventListener<PlayerEvent.PictureInPictureEnter> { handlePictureInPictureState() }

    /**
     * True only when a session, a current advert and a linear creative all exist.
     */
    private fun isLinearCreativeActive(): Boolean =
        yospaceSession?.currentAdvert?.linearCreative != null

    fun addOpenMeasurementFriendlyObstruction(
        friendlyObstruction: OMFriendlyObstruction,
    ) = omAnalytics?.addFriendlyObstruction(friendlyObstruction)

    fun addOpenMeasurementFriendlyObstructions(
        friendlyObstructions: List<OMFriendlyObstruction>,
    ) = omAnalytics?.addFriendlyObstructions(friendlyObstructions)

    /**
     * Removes the listener from both the Yospace emitter and the inner player, so it is dropped
     * from both sources of events.
     */
    fun <E : Event> removeListener(eventClass: Class<E>, eventListener: EventListener<E>) {
        yospaceEventEmitter.removeListener(eventClass, eventListener)
        player.off(eventClass, eventListener)
    }

    override fun getAdapterVersion(): String = player.adapterVersion
    override fun getAssetUri(): String = player.assetUri
    override fun getAudioFormat(): AudioFormat? = player.audioFormat
    override fun getAudioQuality(): AudioQuality? = player.audioQuality
    override fun getAudioQualities(): Array<AudioQuality> = player.audioQualities
    override fun getAvailableAudio(): Array<AudioTrack> = player.availableAudio
    override fun getAvailableAudioGroups(): MutableList<AudioTakeGroup>? = player.availableAudioGroups
    override fun getAvailableSubtitles(): Array<SubtitleTrack> = player.availableSubtitles
    override fun getCastApplicationContext(): Player? = player.castApplicationContext
    /**
     * Falls back to 0.0 when the inner player yields null.
     */
    override fun getCurrentTime(): Double = player.currentTime ?: 0.0
    override fun getCurrentTimeWithOffset(): Double = player.currentTimeWithOffset
    override fun getDuration(): Double = player.duration
    override fun getIsCasting(): Boolean = player.isCasting
    override fun isCastAvailable(): Boolean = player.isCastAvailable
    override fun getIsLive(): Boolean = player.isLive
    /**
     * Without a timeline this is false; with one, the timeline judges the inner player's
     * offset-adjusted current time.
     */
    override fun isAd(): Boolean = adTimeline?.isPlayingAd(player.getCurrentTimeWithOffset()) ?: false
    override fun getIsMuted(): Boolean = player.isMuted
    override fun getIsPaused(): Boolean = player.isPaused
    override fun getIsPlaying(): Boolean = player.isPlaying
    override fun getIsStalled(): Boolean = player.isStalled
    override fun getLicenseUrl(): String? = player.licenseUrl
    override fun getActiveDevice() = player.activeDevice

    override fun getMaxTimeShift(): Double = player.maxTimeShift
    override fun getMaxSelectableVideoBitrate(): Double = player.maxSelectableVideoBitrate

    override fun getPlaybackSpeed(): Float = player.playbackSpeed
    override fun getPlaybackVideoData(): VideoQuality? = player.playbackVideoData
    /**
     * Reports TUB instead of the inner player's type.
     */
    override fun getPlayerType(): PlayerType = PlayerType.TUB
    override fun getSource(): Source = player.source
    override fun getStallReason(): StallReason? = player.stallReason
    override fun getTestLiveData(): TestLiveData? = null
    override fun getTimeShift(): Double = player.timeShift
    override fun getTweaksConfig(): TweaksConfig? = player.tweaksConfig
    override fun getTweakValue(key: String?): String? = player.getTweakValue(key)
    override fun getVersion(): String = player.version
    override fun getVideoQualities(): Array<VideoQuality> = player.videoQualities

    @Throws(PlayerLicenseInvalidException::class)
    override fun load(sourceConfig: SourceConfig?) = load(sourceConfig, null)

    @Throws(PlayerLicenseInvalidException::class)
    override fun load(sourceConfig: SourceConfig?, withTimeshift: Double?) {
        tubConfiguration.config.mediaBaseTime?.let { mediaBaseTime = it }
        // The started event is always emitted; the requested event follows only when a session
        // exists.
        tubEventEmitter.emit(TubEvent.AdClockSyncStartedEvent())
        val adManagementSession = yospaceSession
        if (adManagementSession != null) {
            tubEventEmitter.emit(TubEvent.AdClockSyncRequestedEvent())
            // With a session, this method does not call player.load; it hands this Tub and a
            // context built from the source URL (null if sourceConfig is null) to the session.
            adManagementSession.synchronise(this, ContextFactory().createContext(sourceConfig?.url))
        } else {
            // Options are set before load so the inner player has them when the load starts.
            player.options = sourceConfig?.options
            player.load(sourceConfig?.url, withTimeshift)
        }
    }

    override fun stop() {
        // The ComScore reset runs on the IO dispatcher and is not awaited, so the rest of stop
        // proceeds at once.
        GlobalScope.launch(Dispatchers.IO) {
            comScoreReporter.reset()
        }
        mediaBaseTime = 0.0
        // Copies the mutable field into a local so it can be smart-cast after the null check.
        val adManagementSession = yospaceSession
        if (adManagementSession !== null) {
            adManagementSession.destroy()
            if (tubConfiguration.config.enableLogging) {
                BitLog.d("yospace session destroyed")
            }
        }
        player.stop()
        // Clearing both makes isAd return false until new ad data is supplied.
        realAdBreaks = null
        adTimeline = null
    }
    override fun isViewAttached(): Boolean = player.isViewAttached

    override fun mute() {
        player.mute()
    }

    /**
     * Same teardown as stop, except ComScore is not reset, and also detaches picture-in-picture
     * from the stored view and closes Open Measurement and Mux.
     */
    override fun unload() {
        mediaBaseTime = 0.0
        val adManagementSession = yospaceSession
        if (adManagementSession !== null) {
            adManagementSession.destroy()
            if (tubConfiguration.config.enableLogging) {
                BitLog.d("yospace session destroyed")
            }
        }
        player.unload()
        realAdBreaks = null
        adTimeline = null
        tubConfiguration.playerView?.setPictureInPictureHandler(null)
        tubConfiguration.playerView?.off(
            PlayerEvent.PictureInPictureEnter::class.java,
            onPictureInPictureEnterListener,
        )
        omAnalytics?.finish(0.0, true)
        mux?.destroy()
    }

    override fun skipAd() {
        player.skipAd()
    }

    override fun unmute() {
        player.unmute()
    }

    /**
     * Does nothing when no source is loaded.
     */
    override fun removeSubtitle(trackId: String) {
        player.source?.removeSubtitleTrack(trackId)
    }

    /**
     * These lambda-based on and off forward only to the inner player, unlike removeListener, which
     * also touches the Yospace emitter.
     */
    override fun <E : Event> off(eventClass: KClass<E>, action: (E) -> Unit) {
        player.off(eventClass, action)
    }

    override fun <E : Event> on(eventClass: KClass<E>, action: (E) -> Unit) {
        player.on(eventClass, action)
    }

    override fun onPause() {
        player.onPause()
    }

    override fun onResume() {
        player.onResume()
    }

    override fun onStart() {
        player.onStart()
    }

    override fun onStop() {
        player.onStop()
    }

    override fun pause() {
        player.pause()
    }

    override fun play() {
        player.play()
    }

    override fun preload() {
        player.preload()
    }

    /**
     * Returns null when there is no session, no current advert or no linear creative.
     */
    fun onLinearClickThrough() =
        yospaceSession?.currentAdvert?.linearCreative?.onClickThrough()

    /**
     * Every stored creative whose "id" property equals companionId is made visible, so duplicates
     * are all handled; with no match nothing happens.
     */
    fun onCompanionRendered(companionId: String) {
        currentCompanions.filter { it.getProperty("id")?.value == companionId }.forEach {
            val creative = it
            creative.setVisible(true)
            BitLog.d("Firing beacon for id: ${it.getProperty("id")?.value} - companionId: $companionId")
        }
    }

    /**
     * Looks up HTML, IFRAME and STATIC companions separately and fires click-through on each one
     * whose creativeIdentifier matches. Note that this matches on a different field from
     * onCompanionRendered.
     */
    fun onCompanionClickThrough(companionId: String) {
        yospaceSession?.currentAdvert?.getCompanionCreative(Resource.ResourceType.HTML)
            ?.filter { it.creativeIdentifier == companionId }?.forEach { it.onClickThrough() }
        yospaceSession?.currentAdvert?.getCompanionCreative(Resource.ResourceType.IFRAME)
            ?.filter { it.creativeIdentifier == companionId }?.forEach { it.onClickThrough() }
        yospaceSession?.currentAdvert?.getCompanionCreative(Resource.ResourceType.STATIC)
            ?.filter { it.creativeIdentifier == companionId }?.forEach { it.onClickThrough() }
    }

    fun removeAllOpenMeasurementFriendlyObstructions() = omAnalytics?.removeAllFriendlyObstructions()

    fun removeOpenMeasurementFriendlyObstruction(
        friendlyObstruction: OMFriendlyObstruction,
    ) = omAnalytics?.removeFriendlyObstruction(friendlyObstruction)

    fun removeOpenMeasurementFriendlyObstructions(
        friendlyObstructions: List<OMFriendlyObstruction>,
    ) = omAnalytics?.removeFriendlyObstructions(friendlyObstructions)

    /**
     * Copies code, message and context into Mux PlayerData, wraps it in an ErrorEvent flagged as
     * business or not, and sends it only if a Mux listener exists.
     */
    fun reportMuxError(event: TubEvent.MuxError, isBusinessException: Boolean) {
        val errorData = m_2()
        errorData.setPlayerErrorCode(event.code)
        errorData.setPlayerErrorMessage(event.message)
        errorData.setPlayerErrorContext(event.context)
        val errorEvent = p_2(errorData)
        errorEvent.setIsBusinessException(isBusinessException)
        mux?.reportError(errorEvent)
    }

    fun reportVideoStartFailure(code: String, message: String, context: String, muxConfig: MuxConfig2?) {
        // A null config is replaced by a default MuxConfig2 before reporting.
        mux?.reportVideoStartFailure(code, message, context, muxConfig ?: MuxConfig2())
    }

    override fun scheduleAd(adItem: AdItem) = player.scheduleAd(adItem)

    override fun seek(time: Double) {
        // When the policy refuses, no seek happens; a warning event is emitted instead of
        // throwing.
        if (tubPlayerPolicy.canSeek()) {
            if (player.isLive) {
                // Live streams are positioned through a time shift instead of a seek
                val timeShift = calculateTimeshiftFromPosition(time)
                BitLog.d("shifting to $timeShift")
                player.timeShift(timeShift)
            } else {
                BitLog.d("Seeking to $time")
                player.seek(time)
            }
        } else {
            tubEventEmitter.emit(
                TubEvent.WarningEvent(
                    SourceWarningCode.IncorrectApiUsage.value,
                    "Cannot Seek",
                    "The player policy prevents seek operations at this time",
                )
            )
        }
    }

    /**
     * A null list clears both fields. A non-null list is converted and wrapped in a new
     * AdTimeline, replacing any timeline set through setAdTimeline.
     */
    fun setAdBreaks(adBreaks: List<c_2>?) {
        realAdBreaks = adBreaks
        adTimeline = adBreaks?.let { AdTimeline(it.toAdBreaks()) }
    }

    /**
     * Replaces only the timeline and leaves realAdBreaks as it was.
     */
    fun setAdTimeline(adTimeline: AdTimeline?) {
        this.adTimeline = adTimeline
    }

    override fun setAdViewGroup(adViewGroup: ViewGroup?) = player.setAdViewGroup(adViewGroup)

    override fun setAudio(trackId: String) {
        player.source?.setAudioTrack(trackId)
    }

    override fun setAudioQuality(qualityId: String) {
        player.source?.setAudioQuality(qualityId)
    }

    fun setComScoreLabel(label: String, value: String) {
        // Fire-and-forget on IO. Two successive calls start independent coroutines, so their order
        // at the reporter is not fixed.
        GlobalScope.launch(Dispatchers.IO) {
            comScoreReporter.comScoreSetLabel(label, value)
        }
    }

    fun setComScoreLabels(labels: Map<String, String>) {
        GlobalScope.launch(Dispatchers.IO) {
            comScoreReporter.comScoreSetLabels(labels)
        }
    }

    /**
     * Forwarded only if a renderer already exists, and kept in the field regardless.
     */
    fun setCompanionAdListener(listener: CompanionAdListener?) {
        companionAdRenderer?.setListener(listener)
        companionAdListener = listener
    }

    fun setDrmTokenHandler(handler: DrmTokenHandler?) {
        drmTokenHandler = handler
    }

    override fun setMaxSelectableVideoQualityForViewportSize(width: Int, height: Int) {
        player.setMaxSelectableVideoQualityForViewportSize(width, height)
    }

    override fun setMaxSelectableVideoBitrate(value: Int) {
        player.setMaxSelectableVideoBitrate(value)
    }

    fun setMediaProfile(videoQuality: VideoQuality) {
        player.source?.setVideoQuality(videoQuality.id)
    }

    /**
     * Activating registers the PiP broadcast receiver, logging and swallowing any failure, then
     * reuses the existing session or builds a new one. Each activation registers the receiver
     * again. Deactivating releases the session, unregisters the receiver and sets the field to
     * null.
     */
    fun setMediaSessionControl(activated: Boolean) {
        mediaSession = if (activated) {
            try {
                pipActionBroadcast = PipActionBroadcast.register(tubConfiguration.context, this)
            } catch (e: Exception) {
                e.message?.let { BitLog.d(it) }
            }
            // The random UUID gives each created session a distinct tag.
            mediaSession ?: MediaSession(
                tubConfiguration.context,
                "Session for ${UUID.randomUUID()}",
            ).apply {
                setCallback(getMediaSessionCallback())
                setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS or MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS)
            }
        } else {
            mediaSession?.release()
            // If activation never succeeded, reading the lateinit pipActionBroadcast throws, and
            // this catch logs that case as well.
            try {
                tubConfiguration.context.unregisterReceiver(pipActionBroadcast)
            } catch (e: Exception) {
                e.message?.let { BitLog.d(it) }
            }
            null
        }
    }

    fun setOpenMeasurementReferenceData(data: String) = omAnalytics?.setReferenceData(data)

    /**
     * No-op when Mux or its stats object is null.
     */
    fun setPlaybackMode(mode: String, details: JSONObject?) {
        mux?.muxStats?.playbackModeChange(mode, details)
    }

    override fun setPlaybackSpeed(value: Float) {
        player.playbackSpeed = value
    }

    fun setPlayerPolicy(policy: PlayerPolicy?) {
        playerPolicy = policy
    }

    fun setPlayerView(playerView: PlayerView?) {
        // The picture-in-picture handler needs an Activity, so with any other context type the
        // handler and enter listener are not attached.
        if (tubConfiguration.context is Activity) {
            playerView?.setPictureInPictureHandler(
                DefaultPictureInPictureHandler(tubConfiguration.context as Activity, this)
            )
            playerView?.on(PlayerEvent.PictureInPictureEnter::class.java, onPictureInPictureEnterListener)
        }
        // Stored in the configuration so that unload can later detach the handler and listener
        // from this same view.
        tubConfiguration.playerView = playerView
        // Mux gets a weak reference, so it does not keep the view alive; a null view yields a
        // reference to null.
        mux?.playerView = WeakReference<PlayerView?>(playerView)
    }
}
