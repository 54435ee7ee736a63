/*
 * Pulls the raw tag lines that begin with "#EXT-X-DATERANGE" from a media playlist, keeping their
 * order in the playlist.
 */
package com.bitmovin.player.core.daterange

import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist

internal fun HlsMediaPlaylist.getDateRangeTags(): List<String> {
    return this.filterDateRangeTags()
}

private fun HlsMediaPlaylist.filterDateRangeTags(): List<String> {
    return this.tags
        .filter { it.startsWith("#EXT-X-DATERANGE") }
}
