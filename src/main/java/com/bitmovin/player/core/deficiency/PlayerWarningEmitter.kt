/*
 * Emits fixed English IncorrectApiUsage warnings on a PlayerEventEmitter for calls that have no
 * effect. These messages bypass the resource lookup used for other deficiency messages.
 */
package com.bitmovin.player.core.deficiency

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.PlayerEventEmitter

/**
 * String.format uses the default locale, and apiName fills the single %s verbatim.
 */
internal fun PlayerEventEmitter.emitNoActiveSessionWarning(apiName: String) {
    emit(
        PlayerEvent.Warning(
            code = PlayerWarningCode.IncorrectApiUsage,
            message = String.format(
                "There is no active playback session, therefore %s has no effect.",
                apiName,
            )
        )
    )
}

internal fun PlayerEventEmitter.emitSeekNotAllowedWarning() {
    emit(
        PlayerEvent.Warning(
            code = PlayerWarningCode.IncorrectApiUsage,
            message = "Seeking is only allowed in VoD sources.",
        ),
    )
}
