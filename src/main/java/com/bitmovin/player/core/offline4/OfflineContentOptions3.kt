/*
 * Narrows the public options' entry and thumbnail types, so that code holding these options can
 * read each entry's stream key without casting.
 */
package com.bitmovin.player.core.offline4

import com.bitmovin.player.api.offline.options.OfflineContentOptions

/**
 * Options whose entries carry their stream keys (OfflineContentOptions2).
 */
interface OfflineContentOptions3 : OfflineContentOptions {
    override val videoOptions: List<InternalOfflineOptionEntry>
    override val audioOptions: List<InternalOfflineOptionEntry>
    override val textOptions: List<InternalOfflineOptionEntry>
    override val thumbnailOption: OfflineOptionsFactory?
}
