/*
 * Translates media3 playback failures into the player's own error codes and gathers diagnostic
 * data about them: a key-value detail map, the chain of decoder fallback failures and the source
 * id of the failing media period. The object holds no state, and each public function forwards to
 * a private helper or extension, so the same input always gives the same output. Player codes come
 * from the decoder and timeout mapping, and source codes from the IO, parsing and DRM mapping. A
 * code that a mapping does not list falls back to that mapping's General value.
 */
package com.bitmovin.player.core.control

import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer.DecoderInitializationException
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.core.playback.getSourceIdForPeriod

object PlaybackErrorMapper {

    /**
     * Returns an ordered map whose insertion order fixes the key order consumers see;
     * buildErrorDetails defines the keys and how nulls are kept.
     */
    fun errorDetails(
        error: Exception,
        diagnosticInfo: String?,
        codecInfo: MediaCodecInfo?,
        format: Format?
    ) = buildErrorDetails(error, diagnosticInfo, codecInfo, format)

    /**
     * Classification uses only PlaybackException.errorCode; the exception's message and cause are
     * not read.
     */
    fun toSourceErrorCode(exception: PlaybackException): SourceErrorCode =
        exception.mapSourceErrorCode()

    /**
     * Several media3 codes collapse into one value. DECODING_FAILED and
     * DECODING_RESOURCES_RECLAIMED both become DecodingFailed, and the decoder query code and both
     * audio track codes become DecoderGeneral, so a caller cannot tell them apart from the result.
     */
    private fun PlaybackException.mapPlayerErrorCode(): PlayerErrorCode {
        return when (errorCode) {
            PlaybackException.ERROR_CODE_TIMEOUT -> PlayerErrorCode.Timeout
            PlaybackException.ERROR_CODE_DECODER_INIT_FAILED -> PlayerErrorCode.DecoderInitialization
            PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED -> PlayerErrorCode.DecoderGeneral
            PlaybackException.ERROR_CODE_DECODING_FAILED -> PlayerErrorCode.DecodingFailed
            PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES -> PlayerErrorCode.DecodingExceedsCapabilities
            PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED -> PlayerErrorCode.DecodingUnsupported
            PlaybackException.ERROR_CODE_DECODING_RESOURCES_RECLAIMED -> PlayerErrorCode.DecodingFailed
            PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED -> PlayerErrorCode.DecoderGeneral
            PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED -> PlayerErrorCode.DecoderGeneral
            else -> PlayerErrorCode.General
        }
    }

    /**
     * Network failures keep distinct codes (connection failed, connection timeout, HTTP status,
     * cleartext). Other IO codes fold into Io, and every parsing code folds into General. For
     * example, ERROR_CODE_IO_FILE_NOT_FOUND and ERROR_CODE_IO_NO_PERMISSION both return Io.
     */
    private fun PlaybackException.mapSourceErrorCode(): SourceErrorCode {
        return when (errorCode) {
            PlaybackException.ERROR_CODE_IO_UNSPECIFIED -> SourceErrorCode.Io
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> SourceErrorCode.ConnectionFailed
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> SourceErrorCode.ConnectionTimeout
            PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE -> SourceErrorCode.Io
            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> SourceErrorCode.HttpStatusCode
            PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> SourceErrorCode.Io
            PlaybackException.ERROR_CODE_IO_NO_PERMISSION -> SourceErrorCode.Io
            PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED -> SourceErrorCode.ClearTextConnection
            PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE -> SourceErrorCode.Io
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED -> SourceErrorCode.General
            PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED -> SourceErrorCode.General
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED -> SourceErrorCode.General
            PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED -> SourceErrorCode.General
            // DRM codes are split by whether a provisioning or license request failed, the device
            // was revoked or the license expired (both KeyExpired), or the scheme is unsupported;
            // the rest become DrmGeneral.
            PlaybackException.ERROR_CODE_DRM_UNSPECIFIED -> SourceErrorCode.DrmGeneral
            PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED -> SourceErrorCode.DrmUnsupported
            PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED -> SourceErrorCode.DrmRequestFailed
            PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR -> SourceErrorCode.DrmGeneral
            PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED -> SourceErrorCode.DrmRequestFailed
            PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION -> SourceErrorCode.DrmGeneral
            PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR -> SourceErrorCode.DrmGeneral
            PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED -> SourceErrorCode.DrmKeyExpired
            PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED -> SourceErrorCode.DrmKeyExpired
            else -> SourceErrorCode.General
        }
    }

    fun toPlayerErrorCode(exception: PlaybackException): PlayerErrorCode =
        exception.mapPlayerErrorCode()

    /**
     * The list leaves out e itself and runs from the first fallback to the last.
     */
    fun getDecoderFallbacks(
        e: DecoderInitializationException
    ): List<DecoderInitializationException> = collectDecoderFallbacks(e)

    fun getMediaPeriodDescription(e: ExoPlaybackException, timeline: Timeline): String? =
        describeMediaPeriod(e, timeline)

    // Follows the chain of fallback decoder failures, starting after the given exception.
    private fun collectDecoderFallbacks(
        e: DecoderInitializationException
    ): List<DecoderInitializationException> =
        generateSequence(e.fallbackDecoderInitializationException) {
            // generateSequence stops at the first null, so an exception with no fallback yields an
            // empty list; given e → f1 → f2 → null, the result is [f1, f2].
            it.fallbackDecoderInitializationException
        }.toList()

    private fun describeMediaPeriod(e: ExoPlaybackException, timeline: Timeline): String? {
        // Returns null when the exception carries no media period id; otherwise it returns
        // whatever getSourceIdForPeriod gives for that period in the given timeline.
        return e.mediaPeriodId?.let { timeline.getSourceIdForPeriod(it) }
    }

    /**
     * Every key is always present, even when its value is null, because nulls from a missing
     * codecInfo or format are stored rather than dropped.
     */
    private fun buildErrorDetails(
        error: Exception,
        diagnosticInfo: String?,
        codecInfo: MediaCodecInfo?,
        format: Format?
    ): LinkedHashMap<String, Any?> = linkedMapOf(
        "error" to error.message,
        "diagnostic_info" to diagnosticInfo,
        "codec_name" to codecInfo?.name,
        "type" to if (MimeTypes.isVideo(codecInfo?.mimeType)) "video" else "audio",
        "secure" to codecInfo?.secure,
        "tunneling" to codecInfo?.tunneling,
        "software" to codecInfo?.softwareOnly,
        "hardware" to codecInfo?.hardwareAccelerated,
        "vendor" to codecInfo?.vendor,
        "quality" to linkedMapOf(
            "name" to format?.codecs,
            "bitrate" to format?.bitrate,
            "peak_bitrate" to format?.peakBitrate,
            "mimeType" to format?.containerMimeType
        ),
        "capabilities" to codecInfo?.capabilities?.toString(),
        "stack_trace" to error.stackTrace.joinToString("\n")
    )
}
