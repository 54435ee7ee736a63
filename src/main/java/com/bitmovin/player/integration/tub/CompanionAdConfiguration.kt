/*
 * Lists companion ad containers; the mutable clearOnAdFinished flag defaults to true.
 */
package com.bitmovin.player.integration.tub

data class CompanionAdConfiguration(
    val containers: List<CompanionAdContainer>,
    var clearOnAdFinished: Boolean = true
)
