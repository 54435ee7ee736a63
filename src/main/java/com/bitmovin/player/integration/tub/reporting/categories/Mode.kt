package com.bitmovin.player.integration.tub.reporting.categories

/**
 * Represents different modes.
 */
enum class Mode(val value: String) {
    /**
     * The mode when configured as a clip.
     */
    CLIP("clip"),

    /**
     * The mode when configured as a VOD.
     */
    VOD("vod"),

    /**
     * The mode when configured as a live stream.
     */
    LIVE("live"),

    /**
     * The mode when configured as ads.
     */
    ADS("ads")
}
