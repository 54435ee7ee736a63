package com.ralranex.top.mux

/**
 * The player's Mux settings: the environment key and player naming, the viewer and experiment,
 * the video metadata, and how the host describes itself (browser and player software). Every
 * field has a default, so MuxConfig() is a valid, disabled-by-nothing instance.
 */
data class MuxConfig(
    val environmentKey: String? = null,
    val playerName: String? = null,
    val playerVersion: String? = null,
    val viewerUserId: String? = null,
    val experimentName: String? = null,
    val metadata: MuxMetadata2? = null,
    val playerCaptionsEnabled: Boolean? = null,
    val playerPipEnabled: Boolean? = null,
    val browser: String? = null,
    val browserVersion: String? = null,
    val playerSoftwareName: String? = null,
    val playerSoftwareVersion: String? = null,
    var enabled: Boolean? = true,
)
