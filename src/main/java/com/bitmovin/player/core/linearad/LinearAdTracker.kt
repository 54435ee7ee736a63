/*
 * Turns player and source events into ad events for whatever ad getAd returns, and passes them to
 * reportAdEvent. Any event that arrives while there is no current ad is ignored. The handlers are
 * registered in init and stay active until dispose removes them. Each source load resets the
 * progress state: the started flag, the last reported time and the quartile flags. Time changes
 * and playback finishing both go through reportProgress, which emits a Progress event and then any
 * quartile events that are due.
 */
package com.bitmovin.player.core.linearad

import androidx.media3.datasource.HttpDataSource
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.admodel.AdBundleItem as LinearAd
import com.bitmovin.vastclient.internal.deficiency.VastError

internal class LinearAdTracker(
    private val player: Player,
    private val getAd: () -> LinearAd?,
    private val isAdViewable: () -> Boolean,
    private val reportAdEvent: (AdEvent) -> Unit,
) : Disposable {

    /**
     * Set by the first Playing event that has a current ad, and cleared only by resetTracking.
     */
    private var playbackStarted = false
    /**
     * The time passed to the previous reportProgress call. It is null until the first progress
     * report after a reset, and each Progress event sends it as lastTime.
     */
    private var lastProgress: Double? = null
    /**
     * Holds one flag per quartile, set to true once its QuartileReached event has gone out.
     * mutableMapOf keeps insertion order, so quartiles are checked in the order First, Second,
     * Third, Completed.
     */
    private val reportedQuartiles = mutableMapOf(
        Quartile.First to false,
        Quartile.Second to false,
        Quartile.Third to false,
        Quartile.Completed to false,
    )

    /**
     * The handlers are kept in fields so that dispose can pass the same instances to off; new
     * lambdas there would not unregister these.
     */
    private val readyHandler: (PlayerEvent.Ready) -> Unit = { event -> handleReady(event) }
    private val playingHandler: (PlayerEvent.Playing) -> Unit = { event -> handlePlaying(event) }
    private val pausedHandler: (PlayerEvent.Paused) -> Unit = { event -> handlePaused(event) }
    private val playbackFinishedHandler: (PlayerEvent.PlaybackFinished) -> Unit = { handlePlaybackFinished() }
    private val sourceLoadedHandler: (SourceEvent.Loaded) -> Unit = { handleSourceLoaded() }
    private val playerErrorHandler: (PlayerEvent.Error) -> Unit = { event -> handlePlayerError(event) }
    private val sourceErrorHandler: (SourceEvent.Error) -> Unit = { event -> handleSourceError(event) }
    private val timeChangedHandler: (PlayerEvent.TimeChanged) -> Unit = { event -> handleTimeChanged(event) }

    init {
        player.on(PlayerEvent.Ready::class, readyHandler)
        player.on(PlayerEvent.Playing::class, playingHandler)
        player.on(PlayerEvent.Paused::class, pausedHandler)
        player.on(PlayerEvent.PlaybackFinished::class, playbackFinishedHandler)
        player.on(SourceEvent.Loaded::class, sourceLoadedHandler)
        player.on(PlayerEvent.Error::class, playerErrorHandler)
        player.on(SourceEvent.Error::class, sourceErrorHandler)
        player.on(PlayerEvent.TimeChanged::class, timeChangedHandler)
    }

    /**
     * Resets every quartile flag in place rather than replacing the map, so the fixed set of keys
     * and their order stay the same.
     */
    private fun resetTracking() {
        playbackStarted = false
        lastProgress = null
        reportedQuartiles.keys.forEach { reportedQuartiles[it] = false }
    }

    private fun fetchLinearAd(): LinearAd? = getAd()

    override fun dispose() {
        player.off(PlayerEvent.Ready::class, readyHandler)
        player.off(PlayerEvent.Playing::class, playingHandler)
        player.off(PlayerEvent.Paused::class, pausedHandler)
        player.off(PlayerEvent.PlaybackFinished::class, playbackFinishedHandler)
        player.off(SourceEvent.Loaded::class, sourceLoadedHandler)
        player.off(PlayerEvent.Error::class, playerErrorHandler)
        player.off(SourceEvent.Error::class, sourceErrorHandler)
        player.off(PlayerEvent.TimeChanged::class, timeChangedHandler)
    }

    private fun handleTimeChanged(event: PlayerEvent.TimeChanged) {
        reportProgress(event.time)
    }

    private fun handlePlayerError(event: PlayerEvent.Error) {
        val linearAd = fetchLinearAd() ?: return
        // This when is an expression over PlayerErrorCode, so the compiler requires every code to
        // be mapped to a VAST error.
        val error = when (event.code) {
            PlayerErrorCode.General,
            PlayerErrorCode.LicenseKeyNotFound,
            PlayerErrorCode.LicenseAuthenticationFailed,
            PlayerErrorCode.DecoderGeneral,
            PlayerErrorCode.DecoderInitialization,
            PlayerErrorCode.DecodingFailed,
            PlayerErrorCode.Timeout,
            -> VastError.GeneralLinearError
            PlayerErrorCode.DecodingUnsupported,
            PlayerErrorCode.DecodingExceedsCapabilities,
            -> VastError.UnsupportedMediaFileLinearError
            PlayerErrorCode.InconsistentStateInIntegration -> VastError.UndefinedError
        }
        reportAdEvent(AdEvent.Error(linearAd, error))
    }

    private fun handleSourceError(event: SourceEvent.Error) {
        val linearAd = fetchLinearAd() ?: return
        val error = when (event.code) {
            SourceErrorCode.General,
            SourceErrorCode.DrmGeneral,
            SourceErrorCode.DrmUnsupported,
            SourceErrorCode.DrmRequestFailed,
            SourceErrorCode.DrmConfigurationFailed,
            SourceErrorCode.DrmKeyExpired,
            SourceErrorCode.Io,
            SourceErrorCode.ClearTextConnection,
            SourceErrorCode.ConnectionFailed,
            -> VastError.GeneralLinearError
            SourceErrorCode.ConnectionTimeout -> VastError.TimeoutLinearError
            // A 404 carried by an InvalidResponseCodeException becomes FileNotFoundLinearError.
            // Any other status, or data of a different type, falls back to GeneralLinearError.
            SourceErrorCode.HttpStatusCode -> {
                val exception = event.data as? HttpDataSource.InvalidResponseCodeException
                if (exception?.responseCode == 404) {
                    VastError.FileNotFoundLinearError
                } else {
                    VastError.GeneralLinearError
                }
            }
        }
        reportAdEvent(AdEvent.Error(linearAd, error))
    }

    private fun handleSourceLoaded() {
        resetTracking()
    }

    private fun handlePlaybackFinished() {
        // Reports progress at exactly the full duration, so the fraction reaches 1.0 even when the
        // last time change fell short of the end.
        if (player.duration > 0) {
            reportProgress(player.duration)
        }
    }

    private fun handlePaused(event: PlayerEvent.Paused) {
        val linearAd = fetchLinearAd() ?: return
        reportAdEvent(AdEvent.Paused(linearAd))
    }

    private fun handlePlaying(event: PlayerEvent.Playing) {
        val linearAd = fetchLinearAd() ?: return
        val adEvent = if (playbackStarted) {
            AdEvent.Started(linearAd)
        } else {
            AdEvent.Resumed(linearAd, isAdViewable())
        }
        playbackStarted = true
        reportAdEvent(adEvent)
    }

    private fun handleReady(event: PlayerEvent.Ready) {
        val linearAd = fetchLinearAd() ?: return
        reportAdEvent(AdEvent.Loaded(linearAd))
    }

    private fun reportProgress(seconds: Double) {
        val linearAd = fetchLinearAd() ?: return
        // When the duration is zero or negative, nothing is emitted and lastProgress keeps its old
        // value.
        val totalDuration = player.duration.takeIf { it > 0 } ?: return
        reportAdEvent(
            AdEvent.Progress(
                ad = linearAd,
                lastTime = lastProgress,
                currentTime = seconds,
                duration = totalDuration,
            ),
        )
        // Example: if the duration is 20 and seconds is 5, the fraction 0.25 is compared against
        // each quartile's thresholdOf.
        checkQuartiles(
            linearAd,
            seconds / totalDuration,
        )
        // This is updated after the Progress event is built, so each event carries the previous
        // time as lastTime and the new time as currentTime.
        lastProgress = seconds
    }

    private fun checkQuartiles(
        linearAd: LinearAd,
        progressInFraction: Double,
    ) {
        // A quartile is re-armed once playback is back before its threshold
        reportedQuartiles.keys.forEach { quartile ->
            when {
                progressInFraction < quartile.thresholdOf -> reportedQuartiles[quartile] = false
                // A quartile is reported only once per arming. If one update jumps past several
                // thresholds, each of them emits in map order during the same call. Seeking back
                // below a threshold and then past it again emits that quartile again.
                reportedQuartiles[quartile] != true -> {
                    reportedQuartiles[quartile] = true
                    reportAdEvent(AdEvent.QuartileReached(linearAd, quartile))
                }
            }
        }
    }
}
