/*
 * Turns an HLS SCTE tag into player Metadata by splitting the tag message into attributes, then
 * each attribute into a key and an optional value, timed by the tag's start offset in seconds.
 */
package com.bitmovin.player.core.scte

import com.bitmovin.media3.exoplayer.hls.playlist.ScteTag
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.scte.ScteMessage
import com.bitmovin.player.core.util.microsecondsToSeconds

/**
 * Each match is a run of non-comma characters plus an optional trailing comma outside group 1. For
 * example, CUE="abc",ID="0" gives CUE="abc" and ID="0".
 */
private val attributePattern = Regex("([^,]+(?:=\"[^\"]*\")?),?")

/**
 * Splits the message of an SCTE tag into its comma-separated attributes, e.g.
 * CUE="/DAlAAAAAAAAAP/wFAUAAAABf+/+zHhB4AAplkl=",ID="0"
 */
private fun splitAttributes(tag: ScteTag) =
    attributePattern.findAll(tag.message).map { it.groupValues[1].trim() }.toList()

/**
 * Splits at the first "=" only, so base64 padding stays in the value. Surrounding quotes are
 * stripped, and an attribute with no "=" gets a null value.
 */
private fun toScteMessages(tag: ScteTag): List<ScteMessage> {
    return splitAttributes(tag).map {
        val split = it.split("=", limit = 2)
        ScteMessage(split[0], split.getOrNull(1)?.trim('"'))
    }
}

/**
 * The start offset is converted from microseconds to seconds.
 */
internal fun ScteTag.toMetadata(): Metadata {
    return Metadata(toScteMessages(this), startOffsetUs.microsecondsToSeconds())
}
