/*
 * Delegated Boolean property whose changes toggle analytics suppression on the Yospace session and
 * the comScore reporter together.
 */
package com.bitmovin.player.integration.tub

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Analytics suppression observer
 */
class AnalyticsSuppressionObserver(initialValue: Boolean, private val tub: Tub) :
    ObservableProperty<Boolean>(initialValue) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: Boolean,
        newValue: Boolean,
    ) {
        // Reassigning the same value forwards nothing.
        if (oldValue != newValue) {
            tub.yospaceSession?.suppressAnalytics(newValue)
            tub.comScoreReporter.suppressAdAnalytics(newValue)
        }
    }
}
