/*
 * Creates the video ad player on first request and caches it until dispose, which destroys it so
 * that the next request builds a fresh one. A new player copies only the decoder config and the
 * HLS chunkless-preparation tweak from the main config. It starts with the store's current volume
 * and mute state and reports to the ad playback listener.
 */
package com.bitmovin.player.core.ads2

import android.content.Context
import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.core.ads.AdAwarePlayer
import com.bitmovin.player.core.ads.VideoAdPlayerFactory
import com.bitmovin.player.core.store.PlayerStore2
import com.bitmovin.player.core.store.playerState

internal class DefaultLazyVideoAdPlayer2(
    private val context: Context,
    private val playerConfig: PlayerConfig,
    private val store: PlayerStore2,
    private val adPlaybackEventSender: ExtendedAdPlaybackListener,
) : LazyVideoAdPlayer {
    private var videoAdPlayer: AdAwarePlayer? = null

    override fun getVideoAdPlayer(): AdAwarePlayer {
        return videoAdPlayer ?: run {
            val videoAdPlayer = createVideoAdPlayer()
            this.videoAdPlayer = videoAdPlayer
            videoAdPlayer
        }
    }

    private fun createVideoAdPlayer(): AdAwarePlayer {
        // All other PlayerConfig settings keep their defaults.
        val videoAdPlayer = VideoAdPlayerFactory.createVideoAdPlayer(
            context,
            PlayerConfig(
                playbackConfig = PlaybackConfig(decoderConfig = playerConfig.playbackConfig.decoderConfig),
                tweaksConfig = TweaksConfig(
                    allowChunklessPreparationForHlsStreamingAds = playerConfig.tweaksConfig
                        .allowChunklessPreparationForHlsStreamingAds,
                ),
            ),
        )
        // Volume and mute are read once here; later store changes are not applied by this class.
        videoAdPlayer.volume = store.playerState.volume.value.volume
        if (store.playerState.volume.value.muted) {
            videoAdPlayer.mute()
        }
        videoAdPlayer.addVideoAdPlayerCallback(adPlaybackEventSender)

        return videoAdPlayer
    }

    override fun dispose() {
        videoAdPlayer?.destroy()
        videoAdPlayer = null

    }
}
