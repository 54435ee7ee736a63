package com.bitmovin.player.core.deficiency

import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.PlayerEvent

/**
 * Reports the player's errors and warnings as events (PlayerErrorReporter).
 */
internal interface DeficiencyService {
    fun reportError(errorCode: PlayerErrorCode, data: Any?, vararg replacements: String)

    fun emitError(errorEvent: PlayerEvent.Error)

    fun emitWarning(warningEvent: PlayerEvent.Warning)

    fun handleWarning(warning: PlayerEvent.Warning) = emitWarning(warning)
}
