package com.bitmovin.player.api.vr

/** The part of a 360° video the viewer may look at, in degrees (VrViewingWindowConfigSerializer's fields and defaults). */
data class VrViewingWindowConfig(
    val maxPitch: Double = 90.0,
    val maxYaw: Double = 360.0,
    val minPitch: Double = -90.0,
    val minYaw: Double = 0.0,
)
