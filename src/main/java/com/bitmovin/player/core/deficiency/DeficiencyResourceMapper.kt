/*
 * Turns error and warning codes into localized message text. A code is first narrowed by its
 * family (player, source or offline) to a string resource id. formatMessage then loads that
 * resource from a Context and fills in its numbered placeholders. The object holds no state:
 * callers look up an id with getErrorResId or getWarningResId and pass a non-null result to
 * formatMessage.
 */
package com.bitmovin.player.core.deficiency

import android.content.Context
import com.bitmovin.player.api.deficiency.ErrorCode
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.deficiency.WarningCode
import com.bitmovin.player.core.CoreResources

internal object DeficiencyResourceMapper {

    /**
     * Loads the raw string and substitutes replacements in index order. For example, raw "Failed
     * {{0}} of {{1}}" with ["audio", "track"] gives "Failed audio of track". A placeholder with no
     * matching replacement stays as literal text, and extra replacements are ignored. Because
     * substitution runs in sequence, a replacement that itself contains "{{1}}" is rewritten by
     * the next step. getString throws Resources.NotFoundException for an id that is not a string
     * resource.
     */
    fun formatMessage(context: Context, resId: Int, replacements: List<String>): String =
        buildMessage(context, resId, replacements)

    // Replaces each "{{index}}" placeholder with the replacement at that index.
    private fun buildMessage(context: Context, resId: Int, replacements: List<String>): String =
        context.getString(resId).let { rawMessage ->
            replacements.foldIndexed(rawMessage) { index, acc, replacement ->
                acc.replace("{{$index}}", replacement)
            }
        }

    /**
     * Returns null when the code belongs to none of the three error families, so callers must
     * handle a missing id.
     */
    fun getErrorResId(code: ErrorCode): Int? = resolveErrorResId(code)

    fun getWarningResId(code: WarningCode): Int? = resolveWarningResId(code)

    /**
     * Dispatches on the concrete code type. The else branch covers ErrorCode implementations other
     * than the player, source and offline ones.
     */
    private fun resolveErrorResId(code: ErrorCode): Int? = when (code) {
        is PlayerErrorCode -> playerErrorResId(code)
        is SourceErrorCode -> sourceErrorResId(code)
        is OfflineErrorCode -> offlineErrorResId(code)
        else -> null
    }

    /**
     * Same dispatch as for errors; an unknown WarningCode family gives null.
     */
    private fun resolveWarningResId(code: WarningCode): Int? = when (code) {
        is PlayerWarningCode -> playerWarningResId(code)
        is SourceWarningCode -> sourceWarningResId(code)
        is OfflineWarningCode -> offlineWarningResId(code)
        else -> null
    }

    /**
     * This when has no else and returns a non-null Int, so it must cover every PlayerErrorCode
     * value. A new value will not compile until it is mapped here.
     */
    private fun playerErrorResId(code: PlayerErrorCode): Int = when (code) {
        PlayerErrorCode.General -> CoreResources.string.player_general_error
        PlayerErrorCode.LicenseKeyNotFound -> CoreResources.string.license_key_not_found
        PlayerErrorCode.LicenseAuthenticationFailed -> CoreResources.string.license_authentication_failed
        PlayerErrorCode.DecoderGeneral -> CoreResources.string.player_decoding_general_error
        PlayerErrorCode.DecoderInitialization -> CoreResources.string.player_decoding_initialization_error
        PlayerErrorCode.DecodingFailed -> CoreResources.string.player_decoding_failed_error
        PlayerErrorCode.DecodingUnsupported -> CoreResources.string.player_decoding_unsupported_error
        PlayerErrorCode.DecodingExceedsCapabilities -> CoreResources.string.player_decoding_capabilities_error
        PlayerErrorCode.Timeout -> CoreResources.string.player_timeout_error
        PlayerErrorCode.InconsistentStateInIntegration -> CoreResources.string.player_inconsistent_integration_state
    }

    /**
     * Unlike the player and offline error mappers, this one has an else branch. Any
     * SourceErrorCode not listed yields null, and DeficiencyMessageResolver then produces an empty
     * message.
     */
    private fun sourceErrorResId(code: SourceErrorCode): Int? = when (code) {
        SourceErrorCode.General -> CoreResources.string.source_general_error
        // DrmGeneral and DrmUnsupported share their resources with the OfflineErrorCode entries of
        // the same name, so editing those strings changes both messages.
        SourceErrorCode.DrmGeneral -> CoreResources.string.drm_general
        SourceErrorCode.DrmUnsupported -> CoreResources.string.drm_unsupported
        SourceErrorCode.DrmRequestFailed -> CoreResources.string.drm_request_failed
        SourceErrorCode.DrmKeyExpired -> CoreResources.string.drm_key_expired
        SourceErrorCode.Io -> CoreResources.string.source_io_general_error
        SourceErrorCode.ConnectionFailed -> CoreResources.string.source_io_connection_error
        SourceErrorCode.ConnectionTimeout -> CoreResources.string.source_io_timeout_error
        SourceErrorCode.HttpStatusCode -> CoreResources.string.source_io_http_status_error
        SourceErrorCode.ClearTextConnection -> CoreResources.string.source_io_clear_text_error
        else -> null
    }

    /**
     * Exhaustive like the player error mapper: every OfflineErrorCode must have a resource, and a
     * new value will not compile until mapped.
     */
    private fun offlineErrorResId(code: OfflineErrorCode): Int = when (code) {
        OfflineErrorCode.General -> CoreResources.string.offline_general_error
        OfflineErrorCode.DownloadFailed -> CoreResources.string.offline_download_failed
        OfflineErrorCode.InsufficientStorage -> CoreResources.string.offline_insufficient_storage
        OfflineErrorCode.FileAccessDenied -> CoreResources.string.file_access_denied
        OfflineErrorCode.FolderLocked -> CoreResources.string.folder_locked
        OfflineErrorCode.DeadLock -> CoreResources.string.dead_lock
        OfflineErrorCode.NoOptionsAvailable -> CoreResources.string.no_options_available
        OfflineErrorCode.DrmGeneral -> CoreResources.string.drm_general
        OfflineErrorCode.DrmUnsupported -> CoreResources.string.drm_unsupported
    }

    /**
     * Only General has a message; every other player warning code maps to null and so to an empty
     * string.
     */
    private fun playerWarningResId(code: PlayerWarningCode): Int? = when (code) {
        PlayerWarningCode.General -> CoreResources.string.player_general_warning
        else -> null
    }

    /**
     * SourceWarningCode.General and DrmSecurityLevelEnforcementFailed, both produced by
     * toSourceWarningCode, are not listed here and so resolve to null.
     */
    private fun sourceWarningResId(code: SourceWarningCode): Int? = when (code) {
        SourceWarningCode.UnsupportedCodecOrFormat -> CoreResources.string.unsupported_codec_or_format
        SourceWarningCode.ThumbnailLoadingFailed -> CoreResources.string.thumbnail_loading_failed
        SourceWarningCode.ThumbnailParsingFailed -> CoreResources.string.thumbnail_parsing_failed
        SourceWarningCode.SubtitleLoadingFailed -> CoreResources.string.subtitle_parsing_failed
        SourceWarningCode.SubtitleParsingFailed -> CoreResources.string.subtitle_parsing_failed
        SourceWarningCode.MetadataParsingFailed -> CoreResources.string.metadata_parsing_failed
        else -> null
    }

    /**
     * Only General has a message, and General is also what toOfflineWarningCode returns for every
     * source warning.
     */
    private fun offlineWarningResId(code: OfflineWarningCode): Int? = when (code) {
        OfflineWarningCode.General -> CoreResources.string.offline_general_warning
        else -> null
    }
}
