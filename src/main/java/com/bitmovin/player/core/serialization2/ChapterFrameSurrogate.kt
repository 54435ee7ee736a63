/*
 * Serializable data holder for a chapter frame: its id, start and end times in milliseconds, byte
 * offsets, and its nested Id3Frame sub-frames with their count.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.metadata.id3.Id3Frame
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is fixed, so the encoded type name stays the same even if this class moves or is
 * renamed.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.ChapterFrameSurrogate")
internal data class ChapterFrameSurrogate(
    val chapterId: String,
    val startTimeMs: Int,
    val endTimeMs: Int,
    val startOffset: Long,
    val endOffset: Long,
    val subFrames: Array<Id3Frame>,
    val subFrameCount: Int,
    val id: String,
    val type: String,
)
