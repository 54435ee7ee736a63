/*
 * Sends a license impression to a fixed endpoint, driven by player events. Playing (when not
 * casting), CastStopped while playing or stalled, and AdStarted each try to start one.
 * PlaybackFinished and PlaylistTransition re-arm the atomic flag that lets only the first attempt
 * through. Each request posts serialized call data on a main-scope coroutine. Success emits an
 * Impression event for fresh impressions and then resends timestamps kept in shared preferences,
 * while failure saves a timestamp there for a later pass.
 */
package com.bitmovin.player.core.impression

import android.content.SharedPreferences
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.ImpressionData
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.control.ConfigService
import com.bitmovin.player.core.control.HttpService
import com.bitmovin.player.core.control.ImpressionResult.ImpressionFailure
import com.bitmovin.player.core.control.ImpressionResult.ImpressionSuccess
import com.bitmovin.player.core.control.LicenseKeyHolder
import com.bitmovin.player.core.control.SerializationFormat
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback.isPlayingOrStalled
import com.bitmovin.player.core.serialization.JsonConfigHolder
import com.bitmovin.player.core.state2.isConnectedOrConnecting
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.util.TimeProvider
import java.net.URL
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString

internal class ImpressionReporter(
    scopeProvider: ScopeProvider,
    private val store: PlayerStore,
    private val eventEmitter: EventEmitter,
    private val licenseKeyHolder: LicenseKeyHolder,
    private val configService: ConfigService,
    private val sharedPreferences: SharedPreferences,
    private val httpService: HttpService,
    private val timeProvider: TimeProvider
) : ImpressionTracker {

    private val scope = scopeProvider.createMainScope()
    private var disposed: Boolean = false
    /**
     * Set by startImpressionRequest and cleared only by onPlaybackFinished or
     * onPlaylistTransition, so a failed request leaves it set.
     */
    private val sendingImpression = AtomicBoolean()

    init {
        sendingImpression.set(false)

        eventEmitter.on(::onPlaying)
        eventEmitter.on(::onCastStopped)
        eventEmitter.on(::onAdStarted)
        eventEmitter.on(::onPlaybackFinished)
        eventEmitter.on(::onPlaylistTransition)
    }

    @Synchronized
    private fun sendStoredTimestamps() {
        // The whole set is read and then removed before resending, so each stored timestamp is
        // sent once per pass; any that fail again are written back by storeFailedImpression.
        val timestamps = sharedPreferences.getStringSet(TIMESTAMPS_KEY, HashSet())!!

        sharedPreferences.edit().remove(TIMESTAMPS_KEY).apply()

        // resend the impressions
        timestamps.forEach {
            sendImpression(timestamp = it.toLong(), isStoredImpression = true)
        }
    }

    override fun dispose() {
        // Cancelling the scope drops pending requests, and the disposed flag makes late handlers
        // and results return early.
        scope.cancel()

        eventEmitter.off(::onPlaying)
        eventEmitter.off(::onCastStopped)
        eventEmitter.off(::onAdStarted)
        eventEmitter.off(::onPlaybackFinished)
        eventEmitter.off(::onPlaylistTransition)

        disposed = true
    }

    private fun onImpressionResult(impression: ImpressionCallData) {
        if (disposed) return

        // Stored impressions are resends, so they emit no Impression event.
        if (!impression.isStoredImpression) {
            val impressionData = ImpressionData(
                version = impression.version,
                domain = impression.domain,
                key = impression.key,
                platform = impression.platform,
            )

            eventEmitter.emit(PlayerEvent.Impression(impressionData))
        }
        // Every success, including a resend, starts another pass over stored timestamps, which
        // does nothing once the set is empty.
        sendStoredTimestamps()
    }

    private fun startImpressionRequest() {
        // compareAndSet fails when the flag is already true, so a second trigger in the same
        // session returns here.
        if (!sendingImpression.compareAndSet(false, true)) {
            return
        }

        // A null timestamp marks a fresh impression; if it fails, storeFailedImpression records
        // the current time instead.
        sendImpression(timestamp = null, isStoredImpression = false)
    }

    private fun sendImpression(
        timestamp: Long?,
        isStoredImpression: Boolean
    ) {
        val impression = ImpressionCallData(
            version = configService.sdkVersion,
            domain = configService.packageName,
            key = licenseKeyHolder.getLicenseKey(),
            platform = configService.platform(),
            timestamp = timestamp,
            anchor = configService.anchor(),
            isStoredImpression = isStoredImpression,
        )

        scope.launch {
            // An exception from URL, encoding or post becomes ImpressionFailure through
            // getOrDefault, so it is stored for retry like a failure result.
            val result = runCatching {
                val url = URL(IMPRESSION_URL)
                val body = JsonConfigHolder.json.encodeToString(impression)

                httpService.post(url = url, body = body, format = SerializationFormat.Json)
            }.onFailure {
                it.toString()
            }.getOrDefault(ImpressionFailure())

            when (result) {
                is ImpressionSuccess -> onImpressionResult(impression)
                is ImpressionFailure -> storeFailedImpression(impression)

            }
        }
    }

    private fun storeFailedImpression(impression: ImpressionCallData) {
        val timestamp = impression.timestamp

        // A resent impression keeps its stored time across retries, so 5000 stays 5000, while null
        // or a value of zero or less becomes the current time.
        val timestampToStore = if (timestamp != null && timestamp > 0) {
            timestamp
        } else {
            timeProvider.getCurrentTime()
        }

        saveTimestamp(timestampToStore)
    }

    @Synchronized
    private fun saveTimestamp(timestamp: Long) {
        val timestamps = sharedPreferences.getStringSet(TIMESTAMPS_KEY, HashSet())!!
        // The values are strings in a set, so saving the same timestamp twice keeps one entry;
        // commit writes synchronously, unlike the apply used for removal.
        val timestampSet = timestamps + timestamp.toString()

        sharedPreferences.edit().putStringSet(TIMESTAMPS_KEY, timestampSet).commit()
    }

    // Player event handlers

    private fun onPlaying(event: PlayerEvent.Playing) {
        if (disposed) return

        // A connected or connecting cast session means local Playing does not count.
        if (store.castState().connectionState().value.isConnectedOrConnecting) {
            // Cast specific handling is done in onCastStopped()
            return
        }

        startImpressionRequest()
    }

    private fun onCastStopped(event: PlayerEvent.CastStopped) {
        if (disposed) return

        // Sends the impression when casting ends while local playback is playing or stalled.
        if (listOf(PlaybackState.Stalled, PlaybackState.Playing)
                .contains(store.playbackState.playback().value)
        ) {
            startImpressionRequest()
        }
    }

    private fun onAdStarted(event: PlayerEvent.AdStarted) {
        if (disposed) return

        startImpressionRequest()
    }

    private fun onPlaybackFinished(event: PlayerEvent.PlaybackFinished) {
        if (disposed) return

        // Re-arms the flag so the next Playing or AdStarted sends a new impression.
        sendingImpression.set(false)
    }

    private fun onPlaylistTransition(event: PlayerEvent.PlaylistTransition) {
        if (disposed) return

        sendingImpression.set(false)

        // After re-arming, an item that is already playing or stalled starts its impression at
        // once.
        if (store.playbackState.playback().value.isPlayingOrStalled) {
            startImpressionRequest()
        }
    }

    private companion object {
        const val IMPRESSION_URL = "https://licensing.vendor.example/impression"

        /**
         * Shared preferences key for the string set of failed impression timestamps, written as
         * decimal strings.
         */
        const val TIMESTAMPS_KEY = "timestamps"
    }
}
