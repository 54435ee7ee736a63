package com.bitmovin.player.core.playback

import androidx.media3.common.MediaItem

// Returns the source ID that was attached to the MediaItem as a tag.
internal fun MediaItem.getSourceId(): String {
    // Throws when the item has no local configuration or its tag is not a String.
    return localConfiguration?.tag as? String
        ?: throw NullPointerException("MediaItem has no source ID attached as a tag")
}
