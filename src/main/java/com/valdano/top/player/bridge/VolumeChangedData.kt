package com.valdano.top.player.bridge

/**
 * The information supplied with a volume change: the engine's volume from 0.0 (silent) to 1.0
 * (VolumeChangedResult reads it back as "volume").
 */
data class VolumeChangedData(val volume: Double) {

    fun toMap(): Map<String, Any?> = mapOf("volume" to volume)
}
