package com.bitmovin.player.core.playback

import com.bitmovin.player.core.metadata.PlayerReportListener
import com.bitmovin.player.core.renderer.RendererReporter

/**
 * The player's side of the renderers' reports: the listener of decoded metadata and the callback of
 * rendered frames, both set by the player's components.
 */
internal interface RendererReportListener : RendererReporter {
    var reportListener: PlayerReportListener?
    var fallbackCallback: (() -> Unit)?

    fun dispose()
}
