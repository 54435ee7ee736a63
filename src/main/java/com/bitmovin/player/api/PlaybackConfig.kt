package com.bitmovin.player.api

import com.bitmovin.player.api.decoder.DecoderConfig

/** How playback starts and behaves. */
data class PlaybackConfig(
    val isAutoplayEnabled: Boolean = false,
    val isMuted: Boolean = false,
    val isTimeShiftEnabled: Boolean = true,
    val handleAudioFocus: Boolean = true,
    val handleAudioBecomingNoisy: Boolean = true,
    val decoderConfig: DecoderConfig = DecoderConfig(),
)
