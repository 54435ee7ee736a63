package com.bitmovin.player.core.deficiency

import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent

/**
 * A source's errors and warnings (implemented by SourceErrorReporter), with the call forms its
 * users use: emit/report(warning event), report(code, message), emitWarning(code, data).
 */
internal interface SourceDeficiencyService {
    fun reportError(errorCode: SourceErrorCode, data: Any?, vararg replacements: String)

    fun reportWarning(warningCode: SourceWarningCode, vararg replacements: String)

    fun emitWarning(warningEvent: SourceEvent.Warning)

    fun emit(warningEvent: SourceEvent.Warning) = emitWarning(warningEvent)

    fun report(warningEvent: SourceEvent.Warning) = emitWarning(warningEvent)

    fun report(warningCode: SourceWarningCode, message: String?) =
        emitWarning(SourceEvent.Warning(warningCode, message ?: ""))

    /** The warning's message is the code's text with [data] in its placeholder. */
    fun emitWarning(warningCode: SourceWarningCode, data: String?) =
        reportWarning(warningCode, *listOfNotNull(data).toTypedArray())
}

/** The source deficiency service under the name the track mappers and loaders give it. */
internal typealias DeficiencyService2 = SourceDeficiencyService
