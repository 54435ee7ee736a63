/*
 * Holds accumulated stall milliseconds split by cause, with total summing both.
 */
package com.bitmovin.player.integration.tub.reporting

data class StalledTime(
  val player: Double = 0.0,
  val seeking: Double = 0.0,
  val estimatedStallCount: Double = 0.0
) {
  val total: Double
    get() = player + seeking
}
