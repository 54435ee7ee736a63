/*
 * Enumerates the ad tracking beacons, pairing each constant with its fixed event string.
 */
package com.bitmovin.player.integration.tub.event

enum class AdBeacon(val event: String) {
    LOADED("loaded"),
    START("start"),
    COMPLETE("complete"),
    PAUSE("pause"),
    RESUME("resume"),
    REWIND("rewind"),
    SKIP("skip"),
    PLAYER_EXPAND("playerExpand"),
    PLAYER_COLLAPSE("playerCollapse"),
    MUTE("mute"),
    UNMUTE("unmute"),
    /**
     * Unlike every other value here, this event string starts with a capital letter.
     */
    CLICK_TRACKING("ClickTracking"),
    ACCEPT_INVITATION("acceptInvitation")
}
