/*
 * Source-level counterpart of PlayerErrorReporter. reportError and reportWarning resolve a
 * localized message from a SourceErrorCode or SourceWarningCode plus replacements, wrap it in a
 * SourceEvent, and emit it through the SourceEventEmitter. emitError and emitWarning send prebuilt
 * events unchanged.
 */
package com.bitmovin.player.core.deficiency

import android.content.Context
import com.bitmovin.player.api.deficiency.DeficiencyCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.events.SourceEventEmitter

internal class SourceErrorReporter(
    private val context: Context,
    private val eventEmitter: SourceEventEmitter
) : SourceDeficiencyService {

    override fun reportError(
        errorCode: SourceErrorCode,
        data: Any?,
        vararg replacements: String
    ) {
        val message = context.resolveMessage(errorCode, *replacements)
        emitError(SourceEvent.Error(errorCode, message, data))
    }

    /**
     * Declared without override, so it is not a SourceDeficiencyService member and callers need a
     * SourceErrorReporter reference to use it.
     */
    fun emitError(errorEvent: SourceEvent.Error) = eventEmitter.emit(errorEvent)

    override fun reportWarning(warningCode: SourceWarningCode, vararg replacements: String) {
        // Several warning codes, including SourceWarningCode.General, have no resource, so their
        // warnings carry an empty message.
        val message = context.resolveMessage(warningCode, *replacements)
        emitWarning(SourceEvent.Warning(warningCode, message))
    }

    override fun emitWarning(warningEvent: SourceEvent.Warning) = eventEmitter.emit(warningEvent)

    private fun Context.resolveMessage(code: DeficiencyCode, vararg replacements: String): String =
        DeficiencyMessageResolver.resolveMessage(this, code, *replacements)
}
