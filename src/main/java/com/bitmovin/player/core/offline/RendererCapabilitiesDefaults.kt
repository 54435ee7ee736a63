package com.bitmovin.player.core.offline

import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.RendererCapabilitiesList

/** Renderer capabilities for a DownloadHelper that selects no tracks for playback. */
internal object RendererCapabilitiesDefaults {
    fun empty(): RendererCapabilitiesList = object : RendererCapabilitiesList {
        override fun getRendererCapabilities(): Array<RendererCapabilities> = emptyArray()

        override fun size() = 0

        override fun release() = Unit
    }
}
