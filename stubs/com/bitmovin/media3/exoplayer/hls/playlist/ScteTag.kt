// Stand-in for the media3 fork's SCTE-35 playlist tag (com.bitmovin.media3, not served by any registry):
// the raw tag text and its start offset in the playlist. androidx.media3 does not parse these tags.
package com.bitmovin.media3.exoplayer.hls.playlist

data class ScteTag(
    val message: String,
    val startOffsetUs: Long,
)
