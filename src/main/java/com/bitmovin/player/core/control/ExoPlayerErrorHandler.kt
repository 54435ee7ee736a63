/*
 * Routes ExoPlayer playback errors to the matching error reporting service. The listener is
 * registered on the wrapped player at construction and first offers each error to the recovering
 * service. Only ExoPlaybackException errors that were not recovered are then sorted by type.
 * Source errors and DRM failures are reported through the deficiency service of the source that
 * owns the failing media period, found via the current timeline. Other renderer errors and
 * unexpected errors go to the player-wide deficiency service. Once disposed, the handler ignores
 * further callbacks and disposes the recovering service along with itself.
 */
package com.bitmovin.player.core.control

import android.media.MediaCodec
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.mediacodec.MediaCodecDecoderException
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer.DecoderInitializationException
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.deficiency.DeficiencyService
import com.bitmovin.player.core.deficiency.ErrorClassifier
import com.bitmovin.player.core.deficiency.SourceDeficiencyService
import com.bitmovin.player.core.playback.ExoPlayerWrapper

/**
 * Listens to error events from ExoPlayer and processes them, so that appropriate actions can be taken.
 *
 * See [Player.Listener.onPlayerError] for details on how ExoPlayer handles error events for playback.
 */
internal class ExoPlayerErrorHandler(
    private val deficiencyService: DeficiencyService,
    private val exoPlayer: ExoPlayerWrapper,
    private val errorRecoveringService: ExoPlayerErrorRecoveringService,
    private val sourceProvider: SourceProvider,
) : Disposable {

    /**
     * Checked first in the listener, so a callback that arrives after dispose neither triggers
     * recovery nor reports anything.
     */
    private var disposed = false

    private val listener = object : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            if (disposed) return

            // A recovered error stops here and is never reported; tryRecover decides which error
            // codes qualify.
            val recovered = errorRecoveringService.tryRecover(error)
            if (recovered) return

            // A plain PlaybackException carries no type, so it ends here without a report, as does
            // any ExoPlaybackException type other than the three handled below.
            val exoplayerException = error as? ExoPlaybackException ?: return
            when (exoplayerException.type) {
                ExoPlaybackException.TYPE_SOURCE -> {
                    reportSourceError(exoplayerException)
                }
                ExoPlaybackException.TYPE_RENDERER -> {
                    reportRendererError(exoplayerException)
                }
                ExoPlaybackException.TYPE_UNEXPECTED -> {
                    reportUnexpectedError(exoplayerException)
                }
            }
        }
    }

    init {
        exoPlayer.addListener(listener)
    }

    /**
     * The flag is set before the listener is removed, and the recovering service is disposed here
     * too, so this handler owns that service's lifetime.
     */
    override fun dispose() {
        disposed = true
        exoPlayer.removeListener(listener)
        errorRecoveringService.dispose()
    }

    private fun reportSourceError(exception: ExoPlaybackException) {
        // If the failing period can't be tied to a registered source, the error is dropped rather
        // than reported at player level.
        val errorReporter = findSourceErrorReporter(exception) ?: return
        val cause = ErrorClassifier.resolveCause(exception)
        val errorCode = PlaybackErrorMapper.toSourceErrorCode(exception)
        val error = exception.sourceException
        // Uses the resolved root cause's message; a null or blank message falls back to the
        // internal code text, so an errorCode of 1000 gives "(internal code 1000)".
        val message = cause.message?.takeIf(String::isNotBlank) ?: describeInternalCode(exception)
        errorReporter.report(errorCode, error, message)
    }

    private fun reportRendererError(exception: ExoPlaybackException) {
        val cause = ErrorClassifier.resolveCause(exception.rendererException)
        val error = exception.rendererException
        val errorCode = PlaybackErrorMapper.toPlayerErrorCode(exception)

        @Suppress("IfThenToElvis")
        when {
            cause is MediaCodec.CryptoException -> reportDrmError(exception, cause)
            error is DecoderInitializationException -> reportDecoderInitError(exception, error)
            error is MediaCodecDecoderException -> reportDecoderError(exception, error)
            else -> {
                val message = cause.message?.takeIf(String::isNotBlank) ?: describeInternalCode(exception)
                deficiencyService.report(errorCode, cause, message)
            }
        }
    }

    private fun reportUnexpectedError(exception: ExoPlaybackException) {
        val errorCode = PlaybackErrorMapper.toPlayerErrorCode(exception)
        val message = ErrorClassifier.resolveCause(exception.unexpectedException)
            .message?.takeIf(String::isNotBlank) ?: describeInternalCode(exception)
        deficiencyService.report(errorCode, exception.unexpectedException, message)
    }

    private fun reportDecoderError(exception: ExoPlaybackException, error: MediaCodecDecoderException) {
        val errDetails = PlaybackErrorMapper.errorDetails(
            error,
            error.diagnosticInfo,
            error.codecInfo,
            exception.rendererFormat,
        )
        // A General mapping is narrowed to DecoderGeneral; any more specific code from the mapper
        // is kept as is.
        val errorCode = PlaybackErrorMapper.toPlayerErrorCode(exception).takeIf { code ->
            code != PlayerErrorCode.General
        } ?: PlayerErrorCode.DecoderGeneral
        // A missing key interpolates as "null", so a type of video with no codec_name yields
        // "video decoder null".
        val message = "${errDetails["type"]} decoder ${errDetails["codec_name"]}"

        deficiencyService.report(errorCode, errDetails, message)
    }

    private fun reportDecoderInitError(
        exception: ExoPlaybackException,
        error: DecoderInitializationException,
    ) {
        val errDetails = PlaybackErrorMapper.errorDetails(
            error,
            error.diagnosticInfo,
            error.codecInfo,
            exception.rendererFormat,
        )
        val fallbacks = PlaybackErrorMapper.getDecoderFallbacks(error)
        // Fallbacks without codecInfo are dropped by mapNotNull, so both the reported list and the
        // count in the message cover only decoders that have codec info.
        val mappedFallbackDecoders = fallbacks
            .mapNotNull(DecoderInitializationException::codecInfo)
            .map { codecInfo ->
                mapOf(
                    "name" to codecInfo.name,
                    "software" to codecInfo.softwareOnly,
                    "hardware" to codecInfo.hardwareAccelerated,
                )
            }

        // errDetails is a mutable map, so these two entries are added to the details built above
        // before they are reported.
        errDetails["secure_decoder_required"] = error.secureDecoderRequired
        errDetails["fallback_decoders"] = mappedFallbackDecoders

        val errorCode = PlaybackErrorMapper.toPlayerErrorCode(exception).takeIf { code ->
            code != PlayerErrorCode.General
        } ?: PlayerErrorCode.DecoderGeneral
        // For example, type video, codec_name c2.example.decoder and two mapped fallbacks give
        // "video decoder c2.example.decoder, attempted to use 2 fallback decoders"; with no
        // fallbacks the suffix is left out.
        val message = buildString {
            append("${errDetails["type"]} decoder ${errDetails["codec_name"]}")

            if (mappedFallbackDecoders.isNotEmpty()) {
                append(", attempted to use ${mappedFallbackDecoders.size} fallback decoders")
            }
        }

        deficiencyService.report(errorCode, errDetails, message)
    }

    /**
     * Returns null when the exception yields no media period description for the current timeline,
     * or when no registered source has that id.
     */
    private fun findSourceErrorReporter(exception: ExoPlaybackException): SourceDeficiencyService? {
        return PlaybackErrorMapper.getMediaPeriodDescription(
            exception,
            exoPlayer.currentTimeline,
        )?.let {
            sourceProvider.findSourceById(it)?.deficiencyService
        }
    }

    private fun reportDrmError(
        e: ExoPlaybackException,
        drmError: MediaCodec.CryptoException,
    ) {
        // As with source errors, a DRM error without an owning source is dropped.
        val errorReporter = findSourceErrorReporter(e) ?: return
        // Only ERROR_KEY_EXPIRED gets its own code; every other crypto error code maps to
        // DrmGeneral.
        val errorCode = when (drmError.errorCode) {
            MediaCodec.CryptoException.ERROR_KEY_EXPIRED -> SourceErrorCode.DrmKeyExpired
            else -> SourceErrorCode.DrmGeneral
        }
        val message = drmError.message?.takeIf(String::isNotBlank) ?: describeInternalCode(e)

        errorReporter.report(errorCode, drmError, message)
    }

    private fun describeInternalCode(exception: ExoPlaybackException): String {
        return "(internal code ${exception.errorCode})"
    }
}
