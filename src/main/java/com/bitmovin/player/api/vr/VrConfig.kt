package com.bitmovin.player.api.vr

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/** The 360° settings of a source; the default is a plain (non-VR) video. */
@Serializable
data class VrConfig(
    val isStereo: Boolean = false,
    val startPosition: Double = 0.0,
    @Contextual
    val viewingWindow: VrViewingWindowConfig? = null,
)
