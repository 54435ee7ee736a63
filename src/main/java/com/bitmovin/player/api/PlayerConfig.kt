package com.bitmovin.player.api

import com.bitmovin.player.api.buffer.BufferConfig

import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.media.AdaptationConfig
import com.bitmovin.player.api.network.NetworkConfig
import com.bitmovin.player.api.ui.StyleConfig

/** The configuration a player is created with. [key] is the license key. */
data class PlayerConfig(
    var key: String? = null,
    val playbackConfig: PlaybackConfig = PlaybackConfig(),
    val tweaksConfig: TweaksConfig = TweaksConfig(),
    val remoteControlConfig: RemoteControlConfig = RemoteControlConfig(),
    val licensingConfig: LicensingConfig = LicensingConfig(),
    val networkConfig: NetworkConfig = NetworkConfig(),
    val liveConfig: LiveConfig = LiveConfig(),
    val advertisingConfig: AdvertisingConfig = AdvertisingConfig(),
    val bufferConfig: BufferConfig = BufferConfig(),
    val styleConfig: StyleConfig = StyleConfig(),
    val adaptationConfig: AdaptationConfig = AdaptationConfig(),
)
