/*
 * Turns a SourceItem into a built media3 MediaItem from its config, the given stream keys and the
 * player config, tagged with the item's id.
 */
package com.bitmovin.player.core.util

import androidx.media3.common.MediaItem
import androidx.media3.common.StreamKey
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.core.control.SourceItem

internal fun SourceItem.createMediaItem(streamKeys: List<StreamKey>?, playerConfig: PlayerConfig): MediaItem {
    return createBuilder(config, streamKeys, playerConfig)
        .setTag(id)
        .build()
}
