package com.bitmovin.player.integration.tub

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Observable property that notifies the Tub's preprocess HTTP request callback when the
 * [DrmTokenHandler] changes.
 */
class DrmTokenHandlerObserver(initialValue: DrmTokenHandler?, private val tub: Tub) :
    ObservableProperty<DrmTokenHandler?>(initialValue) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: DrmTokenHandler?,
        newValue: DrmTokenHandler?,
    ) {
        // Forwarded on every assignment, even when the same handler is set again; null is passed
        // through too.
        tub.tubPreprocessHttpRequestCallback.drmTokenHandler = newValue
    }
}
