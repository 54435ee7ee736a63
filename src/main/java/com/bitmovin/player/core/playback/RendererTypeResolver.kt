package com.bitmovin.player.core.playback

import androidx.media3.common.C

/**
 * Names the kind of decoder of a renderer's track type; null for types that have no decoder name.
 */
internal object RendererTypeResolver {
    fun getRendererType(rendererIndex: Int): String? = when (rendererIndex) {
        C.TRACK_TYPE_VIDEO -> "video"
        C.TRACK_TYPE_AUDIO -> "audio"
        else -> null
    }
}
