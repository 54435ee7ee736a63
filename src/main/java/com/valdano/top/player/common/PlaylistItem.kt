/*
 * Pairs a content entry with its play options and converts both, nested, to and from bridge maps.
 */
package com.valdano.top.player.common

import com.valdano.top.player.cms.ContentEntryData
import com.valdano.top.player.cms.ContentEntryOptionalData

/** The content being played: its entry and the options it was played with. */
data class PlaylistItem(
    val entry: ContentEntryData,
    val options: ContentEntryOptionalData,
) {
    fun toMap(): Map<String, Any?> = mapOf("entry" to entry.toMap(), "options" to options.toMap())

    companion object {
        // A missing or non-map entry or options part is parsed from an empty map, so the item is
        // built with whatever defaults those fromMap calls give.
        fun fromMap(data: Map<*, *>): PlaylistItem = PlaylistItem(
            entry = ContentEntryData.fromMap(data["entry"] as? Map<*, *> ?: emptyMap<String, Any?>()),
            options = ContentEntryOptionalData.fromMap(data["options"] as? Map<*, *> ?: emptyMap<String, Any?>()),
        )
    }
}
