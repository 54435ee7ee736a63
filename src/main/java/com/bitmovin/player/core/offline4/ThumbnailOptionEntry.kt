/*
 * Describes the thumbnail offline option, which has no bitrate, format or language. Bitrate is set
 * to -1 and those other fields are null.
 */
package com.bitmovin.player.core.offline4

import androidx.media3.common.StreamKey
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState

internal class ThumbnailOptionEntry(
    id: String?,
    trackKey: StreamKey = StreamKey(0, 0, 0),
    state: OfflineOptionEntryState,
) : BaseOfflineOptionEntry(
    id = id,
    bitrate = -1,
    mimeType = null,
    codecs = null,
    language = null,
    streamKey = trackKey,
    state = state,
), OfflineOptionsFactory
