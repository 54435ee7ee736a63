package com.bitmovin.player.core.internal.debug

import android.util.Log
import com.bitmovin.player.api.DebugConfig
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.logging.LoggingEventConfig
import com.bitmovin.player.core.logging.PlayerLogging
import kotlin.reflect.KClass

/**
 * With DebugConfig.isLoggingEnabled, writes the player's errors and warnings to the debug log.
 */
internal fun maybeSetupDebugLogging(player: Player, logging: PlayerLogging) {
    if (!DebugConfig.isLoggingEnabled) return
    player.on(PlayerEvent.Error::class) { logging.log("Error: ${it.code} ${it.message}") }
    player.on(PlayerEvent.Warning::class) { logging.log("Warning: ${it.code} ${it.message}") }
}

/**
 * With DebugConfig.isLoggingEnabled, writes the emitter's events that [config] names to the log under its
 * tag, at the config's level for each (DefaultOfflineContentManager's OfflineLoggingEventConfig).
 */
internal fun maybeSetupDebugLogging(emitter: EventEmitter, config: LoggingEventConfig) {
    if (!DebugConfig.isLoggingEnabled) return
    fun log(events: List<KClass<out Event>>, write: (String, String) -> Int) = events.forEach { eventClass ->
        @Suppress("UNCHECKED_CAST")
        emitter.on(eventClass as KClass<Event>) { write(config.tag, it.toString()) }
    }
    log(config.errorEvents, Log::e)
    log(config.warningEvents, Log::w)
    log(config.infoEvents, Log::i)
    log(config.debugEvents, Log::d)
}
