/*
 * Lets a configured set of ForceReuseVideoCodecReason values override a decoder reuse refusal.
 * Each reason maps to one DecoderReuseEvaluation discard bit. An evaluation is replaced only when
 * every bit it sets is covered by the forced bits. In that case a warning is emitted and a new
 * evaluation is returned that allows reuse with reconfiguration and carries no discard reasons.
 */
package com.bitmovin.player.core.renderer

import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.DecoderReuseEvaluation.DISCARD_REASON_MAX_INPUT_SIZE_EXCEEDED
import androidx.media3.exoplayer.DecoderReuseEvaluation.DISCARD_REASON_VIDEO_COLOR_INFO_CHANGED
import androidx.media3.exoplayer.DecoderReuseEvaluation.DISCARD_REASON_VIDEO_MAX_RESOLUTION_EXCEEDED
import androidx.media3.exoplayer.DecoderReuseEvaluation.REUSE_RESULT_YES_WITH_RECONFIGURATION
import com.bitmovin.player.api.ForceReuseVideoCodecReason
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.EventEmitter3

internal fun DecoderReuseEvaluation.withForcedReuse(
    codecName: String,
    forceReuseVideoCodecReasons: Set<ForceReuseVideoCodecReason>,
    eventEmitter: EventEmitter3
): DecoderReuseEvaluation =
    when {
        // For example, forcing only color info while the discard reasons are color info plus max
        // input size makes the OR differ from the forced bits, so the original evaluation is kept.
        // With only color info set, reuse is forced. An empty reason set folds to 0 and never
        // forces reuse.
        discardReasons == 0 -> this
        // Keep the evaluation if any discard reason is not covered by the forced reuse reasons
        forceReuseVideoCodecReasons.fold(0) { i, reason -> i or reason.toDiscardReason() }
            .let { forcedReasons -> discardReasons or forcedReasons != forcedReasons } -> this
        else -> {
            // Names only the configured reasons whose bit is actually set, so the warning lists
            // exactly what was overridden.
            val reasonsString = forceReuseVideoCodecReasons.filter {
                hasDiscardReasons(it.toDiscardReason())
            }.joinToString(", ")

            eventEmitter.emit(
                PlayerEvent.Warning(
                    PlayerWarningCode.General,
                    "Force reusing codec \"$codecName\" because ForceReuseVideoCodecReason: $reasonsString"
                )
            )
            // Keeps the decoder and both formats and passes 0 as the discard reasons.
            DecoderReuseEvaluation(
                decoderName,
                oldFormat,
                newFormat,
                REUSE_RESULT_YES_WITH_RECONFIGURATION,
                0
            )
        }
    }

/**
 * True only when every bit in reasons is set, not just some of them.
 */
private fun DecoderReuseEvaluation.hasDiscardReasons(reasons: Int) =
    discardReasons and reasons == reasons

/**
 * The when has no else branch, so each enum value must map to exactly one discard bit here.
 */
private fun ForceReuseVideoCodecReason.toDiscardReason() =
    when (this) {
        ForceReuseVideoCodecReason.ColorInfoMismatch -> DISCARD_REASON_VIDEO_COLOR_INFO_CHANGED
        ForceReuseVideoCodecReason.MaxInputSizeExceeded -> DISCARD_REASON_MAX_INPUT_SIZE_EXCEEDED
        ForceReuseVideoCodecReason.MaxResolutionExceeded -> DISCARD_REASON_VIDEO_MAX_RESOLUTION_EXCEEDED
    }
