/*
 * Describes one text or subtitle track offered for offline download. It adds no fields, so its
 * data and action check come from the base entry.
 */
package com.bitmovin.player.core.offline4

import androidx.media3.common.StreamKey
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.api.offline.options.TextOfflineOptionEntry

/**
 * Every constructor value is forwarded unchanged to the base class.
 */
internal class TextOptionEntry(
    id: String?,
    bitrate: Int,
    mimeType: String?,
    codecs: String?,
    language: String?,
    streamKey: StreamKey,
    state: OfflineOptionEntryState,
) : BaseOfflineOptionEntry(
    id = id,
    bitrate = bitrate,
    mimeType = mimeType,
    codecs = codecs,
    language = language,
    streamKey = streamKey,
    state = state,
), InternalOfflineOptionEntry, TextOfflineOptionEntry
