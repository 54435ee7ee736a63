/*
 * Enumerates eleven error categories, from GENERAL through CATEGORY_MISSING, with no extra data.
 */
package com.bitmovin.player.integration.tub.util

enum class BitmovinErrorCategory {
    GENERAL,
    SETUP,
    SOURCE,
    PLAYBACK,
    NETWORK,
    DRM,
    VR,
    MODULE,
    MODULE_ADVERTISING,
    SEGMENT,
    CATEGORY_MISSING
}
