package com.bitmovin.player.integration.yospace

/**
 * One ad verification of a Yospace advert as the player hands it on (Open Measurement): the
 * script URL, the vendor key and the verification parameters (null when absent).
 */
data class YospaceAdVerification(
    val jsResourceUrl: String?,
    val vendorKey: String?,
    val parameters: String?,
)
