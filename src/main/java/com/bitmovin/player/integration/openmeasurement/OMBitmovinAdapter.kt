/*
 * Bridges player ad events to Open Measurement sessions, so that verification scripts can measure
 * each ad's viewability and playback. The constructor loads the OM JavaScript and the partner
 * identity once. activate() then starts the SDK and registers the player listeners. Each AdStarted
 * event opens a new AdSession with the registered friendly obstructions. Playback events are
 * forwarded through MediaEvents while that session is open. AdFinished, AdError, Error and
 * destroy() close the session, and adSession is the single piece of state that shows whether
 * forwarding is active.
 */
package com.bitmovin.player.integration.openmeasurement

import media.InteractionType
import media.MediaEvents
import media.PlayerState
import media.Position
import media.VastProperties
import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.integration.openmeasurement.utils.omidJs
import com.bitmovin.player.integration.openmeasurement.utils.parseVerificationScripts
import com.bitmovin.player.integration.util.BitLog
import com.bitmovin.player.integration.yospace.AdBreakPosition
import com.iab.omid.library.warnermedia.Omid
import com.iab.omid.library.warnermedia.adsession.AdEvents
import com.iab.omid.library.warnermedia.adsession.AdSession
import com.iab.omid.library.warnermedia.adsession.AdSessionConfiguration
import com.iab.omid.library.warnermedia.adsession.AdSessionContext
import com.iab.omid.library.warnermedia.adsession.CreativeType
import com.iab.omid.library.warnermedia.adsession.ImpressionType
import com.iab.omid.library.warnermedia.adsession.Owner
import com.iab.omid.library.warnermedia.adsession.Partner

internal class OMBitmovinAdapter(
    private val config: OMAnalyticsConfiguration,
    private val onErrorCallback: (OMErrorCode, Exception) -> Unit,
) {
    /**
     * Non-null only between startAdSession and finishAdSession; dispatchEvent uses it as the gate
     * for sending any media event.
     */
    private var adSession: AdSession? = null
    /**
     * Created for each new session and reassigned when the next ad starts; it is only used through
     * dispatchEvent, so calls after a finish are skipped.
     */
    private var mediaEvents: MediaEvents? = null
    /**
     * Set once in initOMSDK during construction, which always runs before any session context is
     * built from it.
     */
    private lateinit var omidJs: String
    private lateinit var partner: Partner
    /**
     * A set, so registering an equal obstruction twice is ignored; its contents are replayed into
     * every new AdSession in insertion order.
     */
    private var friendlyObstructions = mutableSetOf<OMFriendlyObstruction>()

    /**
     * Custom reference data passed to the AdSessionContext of each new AdSession.
     */
    var referenceData: String = ""

    init {
        // Debug logging follows the configuration flag for the whole adapter.
        BitLog.setEnabled(config.debug)
        initOMSDK()
    }

    /**
     * Must run before any ad plays, because the listeners that drive all session handling are only
     * added here. When isOMListenerLoaded is true, no listeners are registered, and this adapter
     * never reacts to player events.
     */
    fun activate(isOMListenerLoaded: Boolean) {
        // The SDK is activated with the application context rather than the configured context.
        Omid.activate(config.context.applicationContext)
        if (!isOMListenerLoaded) {
            addPlayerListeners()
        }
    }

    /**
     * Applies one obstruction to the current session only; with no open session the safe call does
     * nothing, and the obstruction is picked up later by startAdSession.
     */
    private fun addFriendlyObstructionToAdSession(friendlyObstruction: OMFriendlyObstruction) {
        try {
            adSession?.addFriendlyObstruction(
                friendlyObstruction.view,
                friendlyObstruction.purpose.purpose,
                friendlyObstruction.detailedReason,
            )
        } catch (e: Exception) {
            // Failures are reported to the caller instead of thrown, so one bad obstruction does
            // not stop the others from being registered.
            onErrorCallback.invoke(
                OMErrorCode.FRIENDLY_OBSTRUCTION_REGISTER_FAIL,
                Exception(
                    "Failed to register obstruction [${friendlyObstruction.id}]. Reason " +
                            "[${e.message}${friendlyObstruction.view?.let { ": ${friendlyObstruction.detailedReason}" } ?: ""}]}",
                ),
            )
        }
    }

    /**
     * Register an OMFriendlyObstruction to be added to the AdSession while ad is playing.
     * Registered OMFriendlyObstructions are added automatically to each new AdSession.
     *
     * @param friendlyObstruction [OMFriendlyObstruction] object of the obstruction
     */
    fun addFriendlyObstruction(friendlyObstruction: OMFriendlyObstruction) {
        // add returns false for an equal obstruction already in the set, so duplicates are neither
        // logged nor pushed to the session a second time.
        if (friendlyObstructions.add(friendlyObstruction)) {
            BitLog.d("Adding friendly obstruction ${friendlyObstruction.view?.id}")
            addFriendlyObstructionToAdSession(friendlyObstruction)
        }
    }

    /**
     * Add a list of OMFriendlyObstructions to be added to the AdSession while ad is playing.
     * Registered OMFriendlyObstructions are added automatically to each new AdSession.
     *
     * @param friendlyObstructions List of [OMFriendlyObstruction]
     */
    fun addFriendlyObstructions(friendlyObstructions: List<OMFriendlyObstruction>) =
        friendlyObstructions.map {
            // Each element goes through addFriendlyObstruction, so duplicates within the list are
            // skipped too; the returned list only holds Unit values.
            addFriendlyObstruction(it)
        }

    /**
     * Remove an OMFriendlyObstruction from the current AdSession and from the registered obstructions,
     * so it is not added to later AdSessions.
     *
     * @param friendlyObstruction [OMFriendlyObstruction] object of the obstruction
     */
    fun removeFriendlyObstruction(friendlyObstruction: OMFriendlyObstruction) {
        // The obstruction is dropped from the set before the session call. If the session call
        // throws, the obstruction is already unregistered but its view is not cleared, and the
        // error goes to onErrorCallback.
        try {
            BitLog.d("Removing friendly obstruction ${friendlyObstruction.view?.id}")
            friendlyObstructions.remove(friendlyObstruction)
            adSession?.removeFriendlyObstruction(friendlyObstruction.view)
            // Clearing the view after removal releases the obstruction's reference to it.
            friendlyObstruction.view = null
        } catch (e: Exception) {
            onErrorCallback.invoke(OMErrorCode.FRIENDLY_OBSTRUCTION_UNREGISTER_FAIL, e)
        }
    }

    /**
     * Remove a list of OMFriendlyObstructions from the current AdSession and from the registered obstructions,
     * so they are not added to later AdSessions.
     *
     * @param friendlyObstructions List of [OMFriendlyObstruction]
     */
    fun removeFriendlyObstructions(friendlyObstructions: List<OMFriendlyObstruction>) =
        friendlyObstructions.map {
            removeFriendlyObstruction(it)
        }

    /**
     * Remove all registered OMFriendlyObstructions, also from the current AdSession.
     */
    fun removeAllFriendlyObstructions() {
        // Unlike the single removal, this neither catches exceptions nor clears the obstructions'
        // views.
        BitLog.d("Removing friendly obstructions ${friendlyObstructions.map { it.view?.id }}")
        friendlyObstructions.clear()
        adSession?.removeAllFriendlyObstructions()
    }

    private fun initOMSDK() {
        // Both values are required by createNativeAdSessionContext in startAdSession and are never
        // changed afterwards.
        omidJs = config.context.omidJs()
        partner = Partner.createPartner(config.partner, "21.0.17")
    }

    /**
     * Builds a fresh session for the player's current ad. If the player reports no active ad, it
     * returns without creating a session or touching adSession.
     */
    private fun startAdSession() {
        val activeAd = config.player.activeAd
        activeAd ?: return

        // Verification resources come from the active ad, and the result is null when the ad has
        // none.
        val verifications = activeAd.yospaceAdVerifications?.parseVerificationScripts()

        // Arguments in order: a video creative, an impression counted when viewable, impression
        // and media events both owned by the native layer, and verification scripts not isolated.
        val adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
            CreativeType.VIDEO,
            ImpressionType.VIEWABLE,
            Owner.NATIVE,
            Owner.NATIVE,
            false,
        )
        // referenceData is read here, so a change to it applies only to sessions started
        // afterwards. The null argument is the content URL.
        val adSessionContext = AdSessionContext.createNativeAdSessionContext(
            partner,
            omidJs,
            verifications,
            null,
            referenceData,
        )
        adSession = AdSession.createAdSession(
            adSessionConfiguration,
            adSessionContext,
        )
        // The ad view, the obstructions and MediaEvents are all set up before start(), the order
        // the OM SDK expects; loaded and impression events are only sent after start().
        adSession?.also { adSession ->
            adSession.registerAdView(config.playerView)
            friendlyObstructions.forEach {
                addFriendlyObstructionToAdSession(it)
            }
            mediaEvents = MediaEvents.createMediaEvents(adSession)

            val verificationScriptUrls = verifications?.map { it.resourceUrl }
            val friendlyObstructionMessage =
                friendlyObstructions.joinToString {
                    "viewId=${it.view?.id}, purpose=${it.purpose}, reason=${it.detailedReason}"
                }
            BitLog.d("Starting ad session: verification scripts: $verificationScriptUrls, " +
                "referenceData=$referenceData, friendlyObstructions=$friendlyObstructionMessage")
            adSession.start()

            // Only a midroll break maps to MIDROLL. Preroll, any other position, or no active
            // break at all (null) are reported as PREROLL.
            val vastPosition = when (config.player.activeAdBreak?.position) {
                AdBreakPosition.MIDROLL -> Position.MIDROLL
                else -> Position.PREROLL
            }
            // The ad is declared non-skippable and autoplaying, with the position computed above.
            val vastProperties = VastProperties.createVastPropertiesForNonSkippableMedia(
                true,
                vastPosition,
            )
            val adEvents = AdEvents.createAdEvents(adSession)
            adEvents.loaded(vastProperties)
            adEvents.impressionOccurred()
            BitLog.d("Ad events loaded")
            BitLog.d("Ad events impressionOccurred")
        }
    }

    /**
     * Runs the event only while a session is open and returns null otherwise. An
     * IllegalStateException is logged as a finished session and swallowed. Other exceptions
     * propagate to the listener.
     */
    private fun dispatchEvent(event: () -> Unit) = adSession?.let {
        try {
            event()
        } catch (e: IllegalStateException) {
            BitLog.e("Failed to send media event because ad session is finished")
        }
    }

    /**
     * Safe to call repeatedly: a second call finds null and only logs. After this, every
     * dispatchEvent call is skipped until the next AdStarted.
     */
    private fun finishAdSession() {
        adSession?.finish()
        adSession = null
        BitLog.d("Ad session finished")
    }

    /**
     * Kept as fields so that removePlayerListeners can pass the same instances to removeListener.
     * They are registered only in activate, after construction, so the handler properties declared
     * further down are already initialized when an event arrives.
     */
    private val adStartedListener = EventListener<PlayerEvent.AdStarted> { event -> onAdStarted(event) }
    private val adFinishedListener = EventListener<PlayerEvent.AdFinished> { event -> onAdFinished(event) }
    private val adClickedListener = EventListener<PlayerEvent.AdClicked> { event -> onAdClicked(event) }
    private val adErrorListener = EventListener<PlayerEvent.AdError> { event -> onAdError(event) }
    private val errorListener = EventListener<PlayerEvent.Error> { event -> onError(event) }
    private val adQuartileListener = EventListener<PlayerEvent.AdQuartile> { event -> onAdQuartile(event) }
    private val pausedListener = EventListener<PlayerEvent.Paused> { event -> onPaused(event) }
    private val playingListener = EventListener<PlayerEvent.Playing> { event -> onPlaying(event) }
    private val stallStartedListener = EventListener<PlayerEvent.StallStarted> { event -> onStallStarted(event) }
    private val stallEndedListener = EventListener<PlayerEvent.StallEnded> { event -> onStallEnded(event) }
    private val mutedListener = EventListener<PlayerEvent.Muted> { event -> onMuted(event) }
    private val unmutedListener = EventListener<PlayerEvent.Unmuted> { event -> onUnmuted(event) }
    private val fullscreenEnterListener = EventListener<PlayerEvent.FullscreenEnter> { event -> onFullscreenEnter(event) }
    private val fullscreenExitListener = EventListener<PlayerEvent.FullscreenExit> { event -> onFullscreenExit(event) }
    private val adSkippedListener = EventListener<PlayerEvent.AdSkipped> { event -> onAdSkipped(event) }

    /**
     * Each player event type has exactly one listener here, and each must match an entry in
     * removePlayerListeners.
     */
    private fun addPlayerListeners() {
        config.player.also {
            it.addListener(PlayerEvent.AdStarted::class.java, adStartedListener)
            it.addListener(PlayerEvent.AdFinished::class.java, adFinishedListener)
            it.addListener(PlayerEvent.AdClicked::class.java, adClickedListener)
            it.addListener(PlayerEvent.AdError::class.java, adErrorListener)
            it.addListener(PlayerEvent.Error::class.java, errorListener)
            it.addListener(PlayerEvent.AdQuartile::class.java, adQuartileListener)
            it.addListener(PlayerEvent.Paused::class.java, pausedListener)
            it.addListener(PlayerEvent.Playing::class.java, playingListener)
            it.addListener(PlayerEvent.StallStarted::class.java, stallStartedListener)
            it.addListener(PlayerEvent.StallEnded::class.java, stallEndedListener)
            it.addListener(PlayerEvent.Muted::class.java, mutedListener)
            it.addListener(PlayerEvent.Unmuted::class.java, unmutedListener)
            it.addListener(PlayerEvent.FullscreenEnter::class.java, fullscreenEnterListener)
            it.addListener(PlayerEvent.FullscreenExit::class.java, fullscreenExitListener)
            it.addListener(PlayerEvent.AdSkipped::class.java, adSkippedListener)
        }
    }

    private fun removePlayerListeners() {
        config.player.also {
            it.removeListener(PlayerEvent.AdStarted::class.java, adStartedListener)
            it.removeListener(PlayerEvent.AdFinished::class.java, adFinishedListener)
            it.removeListener(PlayerEvent.AdClicked::class.java, adClickedListener)
            it.removeListener(PlayerEvent.AdError::class.java, adErrorListener)
            it.removeListener(PlayerEvent.Error::class.java, errorListener)
            it.removeListener(PlayerEvent.AdQuartile::class.java, adQuartileListener)
            it.removeListener(PlayerEvent.Paused::class.java, pausedListener)
            it.removeListener(PlayerEvent.Playing::class.java, playingListener)
            it.removeListener(PlayerEvent.StallStarted::class.java, stallStartedListener)
            it.removeListener(PlayerEvent.StallEnded::class.java, stallEndedListener)
            it.removeListener(PlayerEvent.Muted::class.java, mutedListener)
            it.removeListener(PlayerEvent.Unmuted::class.java, unmutedListener)
            it.removeListener(PlayerEvent.FullscreenEnter::class.java, fullscreenEnterListener)
            it.removeListener(PlayerEvent.FullscreenExit::class.java, fullscreenExitListener)
            it.removeListener(PlayerEvent.AdSkipped::class.java, adSkippedListener)
        }
    }

    /**
     * Listeners are removed first, so no event can reopen a session after the current one is
     * finished.
     */
    fun destroy() {
        removePlayerListeners()
        finishAdSession()
    }

    /**
     * Each on* property simply forwards to the handle* method of the same event.
     */
    private val onAdStarted: (PlayerEvent.AdStarted) -> Unit = {
        handleAdStarted(it)
    }

    private fun handleAdStarted(event: PlayerEvent.AdStarted) {
        // The session must exist before dispatchEvent runs, otherwise the start event would be
        // skipped.
        startAdSession()
        dispatchEvent {
            try {
                var duration = event.duration.toFloat()
                // The player volume is scaled to the 0..1 range the SDK uses; for example, 50
                // gives 0.5, and 150 would clamp to 1.
                var volume = config.player.volume / 100f

                // A negative duration is reported as 0.
                if (duration < 0) duration = 0f

                if (volume < 0) volume = 0f
                if (volume > 1) volume = 1f
                BitLog.d("Sending media event - start: duration=$duration, volume:$volume")
                mediaEvents?.start(duration, volume)
            } catch (e: Exception) {
                BitLog.d("Invalid media event data - duration=${config.player.duration.toFloat()}")
            }
        }
    }

    private val onAdFinished: (PlayerEvent.AdFinished) -> Unit = {
        handleAdFinished(it)
    }

    private fun handleAdFinished(event: PlayerEvent.AdFinished) {
        // complete() must be sent before finishAdSession, because once adSession is null
        // dispatchEvent would drop it.
        dispatchEvent {
            BitLog.d("Sending media event - complete")
            mediaEvents?.complete()
        }
        finishAdSession()
    }

    private val onAdError: (PlayerEvent.AdError) -> Unit = {
        handleAdError(it)
    }

    /**
     * Ad errors end the session without sending any media event.
     */
    private fun handleAdError(event: PlayerEvent.AdError) {
        finishAdSession()
    }

    private val onError: (PlayerEvent.Error) -> Unit = {
        handleError(it)
    }

    /**
     * A general player error also ends any open ad session, even when no ad is playing, in which
     * case nothing happens.
     */
    private fun handleError(event: PlayerEvent.Error) {
        finishAdSession()
    }

    private val onAdQuartile: (PlayerEvent.AdQuartile) -> Unit = {
        handleAdQuartile(it)
    }

    private fun handleAdQuartile(event: PlayerEvent.AdQuartile) {
        dispatchEvent {
            // Only these three quartiles are forwarded; completion is reported by handleAdFinished
            // instead.
            when (event.quartile) {
                AdQuartile.FirstQuartile -> {
                    BitLog.d("Sending media event - firstQuartile")
                    mediaEvents?.firstQuartile()
                }

                AdQuartile.MidPoint -> {
                    BitLog.d("Sending media event - midpoint")
                    mediaEvents?.midpoint()
                }

                AdQuartile.ThirdQuartile -> {
                    BitLog.d("Sending media event - thirdQuartile")
                    mediaEvents?.thirdQuartile()
                }
            }
        }
    }

    private val onAdClicked: (PlayerEvent.AdClicked) -> Unit = {
        handleAdClicked(it)
    }

    private fun handleAdClicked(event: PlayerEvent.AdClicked) {
        dispatchEvent {
            BitLog.d("Sending media event - adClicked")
            // Clicks are reported as a user interaction of type CLICK.
            mediaEvents?.adUserInteraction(InteractionType.CLICK)
        }
    }

    private val onPaused: (PlayerEvent.Paused) -> Unit = {
        handlePaused(it)
    }

    private fun handlePaused(event: PlayerEvent.Paused) {
        // Pause, resume, buffer, volume and player-state events are all ignored when no ad session
        // is open.
        dispatchEvent {
            BitLog.d("Sending media event - pause")
            mediaEvents?.pause()
        }
    }

    private val onPlaying: (PlayerEvent.Playing) -> Unit = {
        handlePlaying(it)
    }

    private fun handlePlaying(event: PlayerEvent.Playing) {
        dispatchEvent {
            BitLog.d("Sending media event - resume")
            // Every Playing event during an open session is reported as resume.
            mediaEvents?.resume()
        }
    }

    private val onStallStarted: (PlayerEvent.StallStarted) -> Unit = {
        handleStallStarted(it)
    }

    private fun handleStallStarted(event: PlayerEvent.StallStarted) {
        dispatchEvent {
            BitLog.d("Sending media event - bufferStart")
            mediaEvents?.bufferStart()
        }
    }

    private val onStallEnded: (PlayerEvent.StallEnded) -> Unit = {
        handleStallEnded(it)
    }

    private fun handleStallEnded(event: PlayerEvent.StallEnded) {
        dispatchEvent {
            BitLog.d("Sending media event - bufferFinish")
            mediaEvents?.bufferFinish()
        }
    }

    private val onMuted: (PlayerEvent.Muted) -> Unit = {
        handleMuted(it)
    }

    private fun handleMuted(event: PlayerEvent.Muted) {
        dispatchEvent {
            BitLog.d("Sending media event - volumeChange: 0")
            // Muting always reports a volume of 0, whatever the player's volume setting is.
            mediaEvents?.volumeChange(0f)
        }
    }

    private val onUnmuted: (PlayerEvent.Unmuted) -> Unit = {
        handleUnmuted(it)
    }

    private fun handleUnmuted(event: PlayerEvent.Unmuted) {
        dispatchEvent {
            // Unmuting reports the current player volume scaled by 100, for example 80 becomes
            // 0.8; unlike start, it is not clamped.
            val volume = config.player.volume / 100f
            BitLog.d("Sending media event - volumeChange: $volume")
            mediaEvents?.volumeChange(volume)
        }
    }

    private val onFullscreenEnter: (PlayerEvent.FullscreenEnter) -> Unit = {
        handleFullscreenEnter(it)
    }

    private fun handleFullscreenEnter(event: PlayerEvent.FullscreenEnter) {
        dispatchEvent {
            BitLog.d("Sending media event - playerStateChange: FULLSCREEN")
            // Fullscreen entry and exit map directly to the FULLSCREEN and NORMAL player states.
            mediaEvents?.playerStateChange(PlayerState.FULLSCREEN)
        }
    }

    private val onFullscreenExit: (PlayerEvent.FullscreenExit) -> Unit = {
        handleFullscreenExit(it)
    }

    private fun handleFullscreenExit(event: PlayerEvent.FullscreenExit) {
        dispatchEvent {
            BitLog.d("Sending media event - playerStateChange: NORMAL")
            mediaEvents?.playerStateChange(PlayerState.NORMAL)
        }
    }

    private val onAdSkipped: (PlayerEvent.AdSkipped) -> Unit = {
        handleAdSkipped(it)
    }

    private fun handleAdSkipped(event: PlayerEvent.AdSkipped) {
        // Skipping reports skipped() but does not finish the session; the session stays open until
        // a later finish, error or destroy().
        dispatchEvent {
            BitLog.d("Sending media event - skipped")
            mediaEvents?.skipped()
        }
    }
}
