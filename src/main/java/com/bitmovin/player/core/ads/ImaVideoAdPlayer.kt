/*
 * Implements IMA's VideoAdPlayer on top of an AdAwarePlayer. IMA's load, play, pause, stop and
 * release calls go to that player, and progress and volume are read back from it. Each IMA
 * callback is wrapped in an adapter that is registered with both the player and the
 * AdCallbackManager. Every adapter reads the media info stored by the latest loadAd, so loadAd
 * must run before any adapter forwards an event, or reading the uninitialized property throws.
 */
package com.bitmovin.player.core.ads

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.ads4.AdCallbackManager
import com.bitmovin.player.core.util.toMillis
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

internal class ImaVideoAdPlayer(
    private val bitmovinVideoAdPlayer: AdAwarePlayer,
    private val imaMainContentObserver: AdCallbackManager,
    private val onWarning: (PlayerEvent.Warning) -> Unit,
) : VideoAdPlayer {
    /**
     * Replaced on each loadAd. Adapters read it only when they fire, through a property reference.
     */
    private lateinit var mediaInfo: AdMediaInfo

    override fun addCallback(videoAdPlayerCallback: VideoAdPlayerCallback) {
        val bitmovinCallbackAdapter = AdPlayerCallbackAdapter(videoAdPlayerCallback, ::mediaInfo)
        bitmovinVideoAdPlayer.addVideoAdPlayerCallback(bitmovinCallbackAdapter)
        imaMainContentObserver.addCallback(bitmovinCallbackAdapter)
    }

    /**
     * A negative duration is reported as not ready. Any other duration, zero included, produces a
     * progress update.
     */
    override fun getAdProgress() =
        if (bitmovinVideoAdPlayer.duration < 0) {
            VideoProgressUpdate.VIDEO_TIME_NOT_READY
        } else {
            VideoProgressUpdate(toMillis(bitmovinVideoAdPlayer.currentTime), toMillis(bitmovinVideoAdPlayer.duration))
        }

    override fun getVolume() = bitmovinVideoAdPlayer.volume

    override fun loadAd(mediaInfo: AdMediaInfo, podInfo: AdPodInfo) {
        this.mediaInfo = mediaInfo
        bitmovinVideoAdPlayer.loadUrl(mediaInfo.url)
    }

    override fun pauseAd(info: AdMediaInfo?) {
        bitmovinVideoAdPlayer.pause()
        reportNullMediaInfo(info, "pauseAd")
    }

    override fun playAd(info: AdMediaInfo?) {
        bitmovinVideoAdPlayer.play()
        reportNullMediaInfo(info, "playAd")
    }

    override fun release() {
        bitmovinVideoAdPlayer.unload()
    }

    override fun removeCallback(videoAdPlayerCallback: VideoAdPlayerCallback) {
        // A new adapter is enough for removal because adapters compare equal by their wrapped IMA
        // callback.
        val callbackAdapter = AdPlayerCallbackAdapter(videoAdPlayerCallback, ::mediaInfo)
        bitmovinVideoAdPlayer.removeVideoAdPlayerCallback(callbackAdapter)
        imaMainContentObserver.removeCallback(callbackAdapter)
    }

    /**
     * Stopping unloads the player, which is the same step that release takes.
     */
    override fun stopAd(info: AdMediaInfo?) {
        bitmovinVideoAdPlayer.unload()
        reportNullMediaInfo(info, "stopAd")
    }

    /**
     * Called by pauseAd, playAd and stopAd after they have already acted. A null argument
     * therefore never blocks the action; it only adds an InconsistentStateInIma warning.
     */
    private fun reportNullMediaInfo(info: AdMediaInfo?, functionName: String) {
        if (info == null) {
            onWarning(
                PlayerEvent.Warning(
                    code = PlayerWarningCode.InconsistentStateInIma,
                    message = "Received illegal nullability from IMA in `$functionName`",
                ),
            )
        }
    }
}
