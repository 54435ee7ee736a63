/*
 * Marks a progress point either as a time or as a fraction.
 */
package com.bitmovin.player.core.linearad

internal sealed class ProgressTrigger {
    data class Time(val second: Double) : ProgressTrigger()
    data class Fraction(val percentage: Double) : ProgressTrigger()
}
