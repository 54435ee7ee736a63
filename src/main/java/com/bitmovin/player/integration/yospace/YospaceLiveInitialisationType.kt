package com.bitmovin.player.integration.yospace

/**
 * How a live ad session is opened (Tub.4 loadLive/loadDvrLive): through the ad proxy, or by
 * initialising the session directly from the stream.
 */
enum class YospaceLiveInitialisationType {
    PROXY,
    DIRECT,
}
