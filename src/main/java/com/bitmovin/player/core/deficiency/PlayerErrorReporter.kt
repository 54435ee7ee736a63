/*
 * Reports player-level errors as PlayerEvent.Error through a PlayerEventEmitter. reportError
 * resolves a localized message from the code and replacements, wraps it with the caller's data,
 * and emits it. Warnings are not resolved here; emitWarning forwards an already built event
 * unchanged.
 */
package com.bitmovin.player.core.deficiency

import android.content.Context
import com.bitmovin.player.api.deficiency.DeficiencyCode
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.PlayerEventEmitter

internal class PlayerErrorReporter(
    private val context: Context,
    private val eventEmitter: PlayerEventEmitter
) : DeficiencyService {

    override fun reportError(
        errorCode: PlayerErrorCode,
        data: Any?,
        vararg replacements: String
    ) {
        // An unmapped code yields an empty message, and the event is still emitted.
        val message = context.resolveMessage(errorCode, *replacements)
        emitError(PlayerEvent.Error(errorCode, message, data))
    }

    override fun emitError(errorEvent: PlayerEvent.Error) = eventEmitter.emit(errorEvent)

    override fun emitWarning(warningEvent: PlayerEvent.Warning) = eventEmitter.emit(warningEvent)

    private fun Context.resolveMessage(code: DeficiencyCode, vararg replacements: String): String =
        DeficiencyMessageResolver.resolveMessage(this, code, *replacements)
}
