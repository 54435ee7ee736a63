package com.bitmovin.player.api.vr

/** Control of 360-degree playback. */
interface VrApi {
    val isStereo: Boolean
}
