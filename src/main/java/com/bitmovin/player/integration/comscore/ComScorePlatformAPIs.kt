/*
 * Lists platform API choices as enum constants, each given a string argument that spells its
 * constant name exactly.
 */
package com.bitmovin.player.integration.comscore

// Supported ComScore platform APIs
enum class ComScorePlatformAPIs(value: String) {
    SmartTV("SmartTV"),
    Netcast("Netcast"),
    Cordova("Cordova"),
    Trilithium("Trilithium"),
    AppleTV("AppleTV"),
    Chromecast("Chromecast"),
    Xbox("Xbox"),
    /**
     * Lowercase constant names keep the same casing as their strings.
     */
    webOS("webOS"),
    tvOS("tvOS"),
    nodejs("nodejs"),
    html5("html5"),
    JSMAF("JSMAF"),
    Skeleton("Skeleton"),
    WebBrowser("WebBrowser")
}
