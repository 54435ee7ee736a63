package com.bitmovin.player.api.advertising.ima

/** The UI elements IMA may show over an ad. */
enum class ImaUiElement {
    AdAttribution,
    Countdown,
}
