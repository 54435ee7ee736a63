/*
 * Sorts offline event classes into four severity lists under one fixed tag, held in a single
 * shared object.
 */
package com.bitmovin.player.core.logging

import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.logging.LoggingEventConfig
import kotlin.reflect.KClass

data object OfflineLoggingEventConfig : LoggingEventConfig {
    override val tag = "BitmovinOffline"
    override val errorEvents = listOf(OfflineEvent.Error::class)
    override val warningEvents = listOf(OfflineEvent.Warning::class)
    override val infoEvents = listOf(OfflineEvent.Info::class)
    /**
     * No offline event is debug level; the explicit type argument is needed because an empty
     * listOf cannot infer its element type.
     */
    override val debugEvents = listOf<KClass<out OfflineEvent>>()
}
