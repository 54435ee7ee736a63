package com.bitmovin.player.api.logging

import com.bitmovin.player.api.event.Event
import kotlin.reflect.KClass

/** Which events of an emitter are logged, under [tag], at which level (Offline/SourceLoggingEventConfig). */
interface LoggingEventConfig {
    val tag: String
    val errorEvents: List<KClass<out Event>>
    val warningEvents: List<KClass<out Event>>
    val infoEvents: List<KClass<out Event>>
    val debugEvents: List<KClass<out Event>>
}
