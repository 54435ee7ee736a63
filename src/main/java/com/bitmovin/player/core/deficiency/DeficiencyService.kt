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

    /** Without a [message] of its own, the error's message comes from the SDK's strings. */
    fun emit(errorCode: PlayerErrorCode, message: String?) =
        if (message == null) reportError(errorCode, null) else emitError(PlayerEvent.Error(errorCode, message))
}
