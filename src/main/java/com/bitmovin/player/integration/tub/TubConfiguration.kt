/*
 * Bundles the settings for one player integration into a single value: a required Android context
 * and Yospace configuration, plus optional debug, ad-interrupt, DRM-token, analytics and
 * picture-in-picture options.
 */
package com.bitmovin.player.integration.tub

import android.content.Context

import com.bitmovin.player.PlayerView
import com.bitmovin.player.integration.comscore.ComScoreConfiguration
import com.bitmovin.player.integration.comscore.ComScoreMetadata
import com.bitmovin.player.integration.yospace.config.BitmovinYospaceConfiguration
import com.ralranex.top.mux.MuxConfig as MuxConfig2

/**
 * Only context and bitmovinYospaceConfiguration lack defaults. The nullable Boolean fields stay
 * null unless set, so null stays distinct from false. The var properties can be reassigned after
 * construction, which changes equals and hashCode results.
 */
data class TubConfiguration(
    val context: Context,
    val bitmovinYospaceConfiguration: BitmovinYospaceConfiguration,
    val isDebug: Boolean = false,
    val customAdInterruptCutoff: Long = 2_000L,
    val customAdInterruptHandler: Boolean = false,
    val suppressAnalytics: Boolean? = null,
    var playerView: PlayerView? = null,
    var playerViewPip: PlayerView? = null,
    val refreshDrmToken: String? = null,
    var comScoreMetadata: ComScoreMetadata? = null,
    var comScoreConfiguration: ComScoreConfiguration? = null,
    var muxConfig: MuxConfig2? = null,
    var bitmovinAnalytics: BitmovinAnalyticsConfig? = null,
    var autoPictureInPictureEnabled: Boolean? = null
)
