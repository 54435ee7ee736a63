package com.bitmovin.player.core.internal.debug

import com.bitmovin.player.api.DebugConfig
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.logging.PlayerLogging

/**
 * With DebugConfig.isLoggingEnabled, writes the player's errors and warnings to the debug log.
 */
internal fun maybeSetupDebugLogging(player: Player, logging: PlayerLogging) {
    if (!DebugConfig.isLoggingEnabled) return
    player.on(PlayerEvent.Error::class) { logging.log("Error: ${it.code} ${it.message}") }
    player.on(PlayerEvent.Warning::class) { logging.log("Warning: ${it.code} ${it.message}") }
}
