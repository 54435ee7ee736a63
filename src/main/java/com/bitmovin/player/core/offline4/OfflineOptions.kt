package com.bitmovin.player.core.offline4

import com.bitmovin.player.api.offline.options.OfflineContentOptions

/**
 * Returns a list of all offline options.
 *
 * @return A list of all video, audio and text offline options.
 */
internal val OfflineContentOptions.allOptions get() =
    videoOptions + audioOptions + textOptions
