/*
 * Immutable pair of the current and prior condition, both null by default.
 */
package com.bitmovin.player.integration.tub.reporting.categories

data class Conditions<out C : Condition>(val current: C? = null, val previous: C? = null)
