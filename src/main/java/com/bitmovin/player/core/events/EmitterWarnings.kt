/*
 * Extension helpers that wrap a message in a PlayerEvent.Warning with a fixed warning code and
 * emit it through the receiving PlayerEventEmitter.
 */
package com.bitmovin.player.core.events

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent

internal fun PlayerEventEmitter.emitIncorrectApiUsageWarning(message: String) {
    emit(
        PlayerEvent.Warning(
            PlayerWarningCode.IncorrectApiUsage,
            message,
        ),
    )
}

/**
 * Uses FeatureContextuallyUnsupported instead of IncorrectApiUsage.
 */
internal fun PlayerEventEmitter.emitFeatureUnsupportedWarning(message: String) {
    emit(
        PlayerEvent.Warning(
            PlayerWarningCode.FeatureContextuallyUnsupported,
            message,
        ),
    )
}
