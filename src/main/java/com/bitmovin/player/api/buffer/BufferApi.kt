package com.bitmovin.player.api.buffer

import com.bitmovin.player.api.media.MediaType

/** The kind of buffer a level or target applies to. */
enum class BufferType {
    ForwardDuration,
    BackwardDuration,
}

/** How much is buffered and how much is aimed for, in seconds. */
data class BufferLevel(val level: Double, val targetLevel: Double, val media: MediaType, val type: BufferType)

/** Reads and sets buffer levels. */
interface BufferApi {
    fun getLevel(type: BufferType, media: MediaType): BufferLevel
    fun setTargetLevel(type: BufferType, value: Double)
}
