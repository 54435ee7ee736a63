/*
 * Turns an untyped map into a timed-metadata event result, replacing absent or unusable fields
 * with defaults rather than failing, so fromMap returns an object for any map.
 */
package com.valdano.top.player.events

import com.valdano.top.player.bridge.unwrapDouble
import com.valdano.top.player.common.MediaTimedMetadataContent
import com.valdano.top.std.events.BaseEventResult

data class MediaTimedMetadataReceivedResult(
    val timeReceived: Double,
    val timeToTrigger: Double,
    val source: String,
    val metadataType: String,
    val streamMetadata: Any?,
    val content: MediaTimedMetadataContent?
): BaseEventResult<PlayerEventType>() {
    companion object {
        fun fromMap(data: Map<*, *>): MediaTimedMetadataReceivedResult {
            return MediaTimedMetadataReceivedResult(
                unwrapDouble(data["timeReceived"]) ?: -1.0,
                unwrapDouble(data["timeToTrigger"]) ?: -1.0,
                data["source"] as? String ?: "",
                data["metadataType"] as? String ?: "",
                data["streamMetadata"],
                MediaTimedMetadataContent.fromMap(data["content"] as? Map<*, *> ?: emptyMap<Any?, Any?>())
            )
        }
    }
}
