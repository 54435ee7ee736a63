/*
 * Exposes a Player, a UserInterfaceApi, a RemoteControlApi and an ad source to a web-based UI
 * through methods annotated with JavascriptInterface. Getters read live state and return either
 * primitives or JSON text encoded with JsonConverter.webUi, and setters decode JSON arguments
 * where needed and write back to the same objects. Play, pause, seek, time shift, ad skip and
 * click-through reporting are launched as coroutines in a scope created at construction, while the
 * other commands call straight through. UI lifecycle callbacks from the page are forwarded to the
 * supplied PlayerUiListener. dispose disposes the ad source and cancels that scope, so commands
 * launched afterwards do not run their bodies.
 */
package com.bitmovin.player.ui.web.bridge

import android.net.Uri
import android.webkit.JavascriptInterface
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.casting.RemoteControlApi
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.api.ui.UiConfig
import com.bitmovin.player.api.ui.UserInterfaceApi
import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.internal.JsonConverter
import com.bitmovin.player.core.internal.ThumbnailHelper
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Implements PlayerUiListener only to re-expose the listener callbacks to JavaScript, delegating
 * each one to the injected playerUiListener.
 */
@Suppress("TooManyFunctions")
internal class WebPlayerBridge(
    private val player: Player,
    private val userInterface: UserInterfaceApi,
    private val playerUiListener: PlayerUiListener,
    private val cast: RemoteControlApi,
    scopeProvider: ScopeProvider,
    private val adTracker: AdSource2,
    private val uiConfig: UiConfig.WebUi,
) : PlayerUiListener, Disposable {

    /**
     * Created once per bridge and shared by every launched command; it is cancelled in dispose, so
     * a launch made after that creates an already-cancelled coroutine whose body never runs.
     */
    private val scope = scopeProvider.createMainScope()

    @JavascriptInterface
    fun getUiConfig(): String = buildJsonObject {
        put("playbackSpeedSelectionEnabled", uiConfig.playbackSpeedSelectionEnabled)
        put("forceSubtitlesIntoViewContainer", uiConfig.forceSubtitlesIntoViewContainer)
        put("uiManagerFactoryFunction", uiConfig.variant.uiManagerFactoryFunction)
    }.toString()

    @JavascriptInterface
    fun getCustomUiConfigOptions(): String = uiConfig.customOptions ?: "{}"

    @JavascriptInterface
    fun getAudio() = JsonConverter.webUi.encodeToString(player.audio)

    @JavascriptInterface
    fun getAudioQuality() = JsonConverter.webUi.encodeToString(player.audioQuality)

    @JavascriptInterface
    fun getAudioBufferLength() = player.buffer.getLevel(BufferType.ForwardDuration, MediaType.Audio).level

    /**
     * Without a source the page receives an empty JSON array rather than a null encoding.
     */
    @JavascriptInterface
    fun getAvailableAudio() = JsonConverter.webUi.encodeToString(player.source?.availableAudioTracks ?: emptyList())

    @JavascriptInterface
    fun getAvailableAudioQualities() = JsonConverter.webUi.encodeToString(player.availableAudioQualities)

    @JavascriptInterface
    fun getAvailableVideoQualities() = JsonConverter.webUi.encodeToString(player.availableVideoQualities)

    @JavascriptInterface
    fun getAvailableSubtitles() = JsonConverter.webUi.encodeToString(player.availableSubtitles)

    @JavascriptInterface
    fun getConfig(): String = JsonConverter.webUi.encodeToString(player.config)

    @JavascriptInterface
    fun getCurrentTime() = player.currentTime

    @JavascriptInterface
    fun getDroppedVideoFrames() = player.droppedVideoFrames

    /**
     * Clamps negative durations to zero, so a reported -1.0 reaches the page as 0.0, while
     * positive values pass through unchanged.
     */
    @JavascriptInterface
    fun getDuration() = player.duration.coerceAtLeast(0.0)

    @JavascriptInterface
    fun getMaxTimeShift() = player.maxTimeShift

    @JavascriptInterface
    fun getPlaybackAudioData() = JsonConverter.webUi.encodeToString(player.playbackAudioData)

    @JavascriptInterface
    fun getPlaybackVideoData() = JsonConverter.webUi.encodeToString(player.playbackVideoData)

    @JavascriptInterface
    fun getPlaybackSpeed() = player.playbackSpeed

    @JavascriptInterface
    fun getSource(): String? {
        // takeIf on this acts only as a gate: the result is null unless a source exists and its
        // loading state is Loaded, and only then is its config encoded.
        return takeIf { player.source?.loadingState == LoadingState.Loaded }
            ?.let { JsonConverter.webUi.encodeToString(player.source?.config) }
    }

    @JavascriptInterface
    fun getSubtitle() = JsonConverter.webUi.encodeToString(player.subtitle)

    @JavascriptInterface
    fun getThumbnail(time: Double): String {
        // May be null when no thumbnail exists for the time; the null then goes through the
        // encoder like any other value.
        val thumbnail = player.getThumbnail(time)

        // Only thumbnails whose URI scheme is exactly file are rewritten; other schemes and a null
        // thumbnail take the else branch untouched.
        return if (thumbnail
                ?.uri
                ?.scheme == "file"
        ) {
            // Percent-encodes every raw newline in the file URI as %0A before reparsing, and a
            // copy of the thumbnail is built with the new URI rather than the original being
            // changed.
            val modifiedUri = Uri.parse(thumbnail.uri.toString().replace("\n", "%0A"))
            ThumbnailHelper.generateThumbnailWithNewUri(thumbnail, modifiedUri)
        } else {
            thumbnail
        }.let(JsonConverter.webUi::encodeToString)
    }

    @JavascriptInterface
    fun getTimeShift() = player.timeShift

    @JavascriptInterface
    fun getVideoBufferLength() = player.buffer.getLevel(BufferType.ForwardDuration, MediaType.Video).level

    @JavascriptInterface
    fun getVideoQuality() = JsonConverter.webUi.encodeToString(player.videoQuality)

    @JavascriptInterface
    fun getViewingDirection() = JsonConverter.webUi.encodeToString(player.vr.viewingDirection)

    @JavascriptInterface
    fun getViewingDirectionChangeEventInterval() = player.vr.viewingDirectionChangeEventInterval

    @JavascriptInterface
    fun getViewingDirectionChangeThreshold() = player.vr.viewingDirectionChangeThreshold

    @JavascriptInterface
    fun getVolume() = player.volume

    @JavascriptInterface
    fun isCasting() = cast.isCasting

    @JavascriptInterface
    fun isCastAvailable() = cast.isCastAvailable

    @JavascriptInterface
    fun isFullscreen() = userInterface.isFullscreen

    @JavascriptInterface
    fun isLive() = player.isLive

    @JavascriptInterface
    fun isPaused() = player.isPaused

    @JavascriptInterface
    fun isMuted() = player.isMuted

    @JavascriptInterface
    fun isPictureInPicture() = userInterface.isPictureInPicture

    @JavascriptInterface
    fun isPictureInPictureAvailable() = userInterface.isPictureInPictureAvailable

    @JavascriptInterface
    fun isPlaying() = player.isPlaying

    @JavascriptInterface
    fun isStalled() = player.isStalled

    @JavascriptInterface
    fun enableGyroscope() {
        player.vr.isGyroscopeEnabled = true
    }

    @JavascriptInterface
    fun disableGyroscope() {
        player.vr.isGyroscopeEnabled = false
    }

    @JavascriptInterface
    fun isGyroscopeEnabled() = player.vr.isGyroscopeEnabled

    @JavascriptInterface
    fun getStereo() = player.vr.isStereo

    @JavascriptInterface
    fun setStereo(isStereo: Boolean) {
        player.vr.isStereo = isStereo
    }

    @JavascriptInterface
    fun moveViewingDirection(direction: String?) {
        // A null argument becomes a zero vector, so the move call still happens; text that cannot
        // be decoded as a Vector3 makes decodeFromString throw before the player is touched.
        val directionVector: Vector3 = direction?.let(JsonConverter.webUi::decodeFromString) ?: Vector3(.0, .0, .0)
        player.vr.moveViewingDirection(directionVector)
    }

    @JavascriptInterface
    fun castVideo() = cast.castVideo()

    @JavascriptInterface
    fun castStop() = cast.castStop()

    @JavascriptInterface
    fun pause() {
        // Queued in the bridge scope instead of being called on the calling thread; the same
        // pattern is used for play, seek, timeShift and skipAd.
        scope.launch {
            player.pause()
        }
    }

    @JavascriptInterface
    fun play() {
        scope.launch {
            player.play()
        }
    }

    @JavascriptInterface
    fun seek(time: Double) {
        scope.launch {
            player.seek(time)
        }
    }

    @JavascriptInterface
    fun timeShift(offset: Double) {
        scope.launch {
            player.timeShift(offset)
        }
    }

    @JavascriptInterface
    fun setAudio(trackId: String) = player.setAudio(trackId)

    @JavascriptInterface
    fun setAudioQuality(qualityId: String) = player.setAudioQuality(qualityId)

    @JavascriptInterface
    fun setVideoQuality(qualityId: String) = player.setVideoQuality(qualityId)

    @JavascriptInterface
    fun setSubtitle(subtitleId: String?) = player.setSubtitle(subtitleId)

    /**
     * Passes the integer through without clamping, so any range checks are left to the player.
     */
    @JavascriptInterface
    fun setVolume(volume: Int) {
        player.volume = volume
    }

    @JavascriptInterface
    fun setPlaybackSpeed(speed: Float) {
        player.playbackSpeed = speed
    }

    @JavascriptInterface
    fun setViewingDirection(direction: String?) {
        // A null argument sets the viewing direction to null rather than leaving the current value
        // in place.
        player.vr.viewingDirection = direction?.let { JsonConverter.webUi.decodeFromString<ViewingDirection?>(it) }
    }

    @JavascriptInterface
    fun setViewingDirectionChangeEventInterval(interval: Double) {
        player.vr.viewingDirectionChangeEventInterval = interval
    }

    @JavascriptInterface
    fun setViewingDirectionChangeThreshold(threshold: Double) {
        player.vr.viewingDirectionChangeThreshold = threshold
    }

    @JavascriptInterface
    fun skipAd() {
        scope.launch {
            player.skipAd()
        }
    }

    @JavascriptInterface
    fun clickThroughUrlOpened(adId: String?) {
        // Runs in the scope so the ad is read when the coroutine executes, not when JavaScript
        // calls in.
        scope.launch {
            // Reports the click only if the current ad's id equals the given id; a stale id or no
            // current ad does nothing. Two null ids also count as equal.
            adTracker.ad?.takeIf { it.id == adId }?.clickThroughUrlOpened()
        }
    }

    @JavascriptInterface
    fun mute() {
        player.mute()
    }

    @JavascriptInterface
    fun unmute() {
        player.unmute()
    }

    @JavascriptInterface
    fun enterFullscreen() {
        userInterface.enterFullscreen()
    }

    @JavascriptInterface
    fun exitFullscreen() {
        userInterface.exitFullscreen()
    }

    @JavascriptInterface
    fun enterPictureInPicture() {
        userInterface.enterPictureInPicture()
    }

    @JavascriptInterface
    fun exitPictureInPicture() {
        userInterface.exitPictureInPicture()
    }

    /**
     * Disposes the ad source before cancelling the scope, and pending launched commands are
     * cancelled along with it.
     */
    override fun dispose() {
        adTracker.dispose()
        scope.cancel()
    }

    /**
     * Forwarded directly on the calling thread, not through the scope.
     */
    @JavascriptInterface
    override fun uiReady(): Unit = playerUiListener.uiReady()

    @JavascriptInterface
    override fun onUnsupportedUiVersionDetected(): Unit = playerUiListener.onUnsupportedUiVersionDetected()

    /**
     * The page's error text is passed through unchanged to the listener.
     */
    @JavascriptInterface
    override fun onUiManagerInitializationError(error: String) =
        playerUiListener.onUiManagerInitializationError(error)

    /**
     * Passes the page's container dimensions unchanged to the listener, without rounding or
     * validation.
     */
    @JavascriptInterface
    override fun setUiSizes(videoContainerWidth: Double, videoContainerHeight: Double) =
        playerUiListener.setUiSizes(videoContainerWidth, videoContainerHeight)
}
