/*
 * Maps the names the SDK code uses for its messages to the app's R.string ids. Code elsewhere
 * refers to a message as CoreResources.string.name, and the text itself comes from the app's
 * resources.
 */
package com.bitmovin.player.core

import com.valdano.cnvideoapp.R

/**
 * The player SDK's resources (its messages live in res/values/player.xml, the app name in the
 * app's strings). The SDK names them CoreResources.string.*; the ids are the app's R ids.
 */
internal object CoreResources {
    /**
     * The lowercase nested object name mirrors R.string, so call sites read the same as plain
     * resource lookups. The Suppress annotation silences the class-naming lint for it.
     */
    @Suppress("ClassName")
    object string {
        /**
         * Each entry is a getter rather than a stored value, so it reads the R field on every
         * access. Every name here must exist among the app's string resources, or this file fails
         * to compile.
         */
        val app_name: Int get() = R.string.app_name
        val dead_lock: Int get() = R.string.dead_lock
        /**
         * The entries are kept in alphabetical order of name. Adding new ones in that order keeps
         * the list easy to check against the resource file.
         */
        val drm_general: Int get() = R.string.drm_general
        val drm_key_expired: Int get() = R.string.drm_key_expired
        val drm_request_failed: Int get() = R.string.drm_request_failed
        val drm_unsupported: Int get() = R.string.drm_unsupported
        val file_access_denied: Int get() = R.string.file_access_denied
        val folder_locked: Int get() = R.string.folder_locked
        val license_authentication_failed: Int get() = R.string.license_authentication_failed
        val license_key_not_found: Int get() = R.string.license_key_not_found
        val metadata_parsing_failed: Int get() = R.string.metadata_parsing_failed
        val no_options_available: Int get() = R.string.no_options_available
        val offline_download_failed: Int get() = R.string.offline_download_failed
        val offline_general_error: Int get() = R.string.offline_general_error
        val offline_general_warning: Int get() = R.string.offline_general_warning
        val offline_insufficient_storage: Int get() = R.string.offline_insufficient_storage
        /**
         * The player_decoding_* names are only ids. Which error each one is shown for is decided
         * by the code that reads them, not here.
         */
        val player_decoding_capabilities_error: Int get() = R.string.player_decoding_capabilities_error
        val player_decoding_failed_error: Int get() = R.string.player_decoding_failed_error
        val player_decoding_general_error: Int get() = R.string.player_decoding_general_error
        val player_decoding_initialization_error: Int get() = R.string.player_decoding_initialization_error
        val player_decoding_unsupported_error: Int get() = R.string.player_decoding_unsupported_error
        val player_general_error: Int get() = R.string.player_general_error
        val player_general_warning: Int get() = R.string.player_general_warning
        val player_inconsistent_integration_state: Int get() = R.string.player_inconsistent_integration_state
        val player_timeout_error: Int get() = R.string.player_timeout_error
        val source_general_error: Int get() = R.string.source_general_error
        /**
         * The source_io_* entries map one to one onto the app's string names of the same spelling.
         * Renaming one side without the other breaks the build.
         */
        val source_io_clear_text_error: Int get() = R.string.source_io_clear_text_error
        val source_io_connection_error: Int get() = R.string.source_io_connection_error
        val source_io_general_error: Int get() = R.string.source_io_general_error
        val source_io_http_status_error: Int get() = R.string.source_io_http_status_error
        val source_io_timeout_error: Int get() = R.string.source_io_timeout_error
        val subtitle_parsing_failed: Int get() = R.string.subtitle_parsing_failed
        val thumbnail_loading_failed: Int get() = R.string.thumbnail_loading_failed
        val thumbnail_parsing_failed: Int get() = R.string.thumbnail_parsing_failed
        /**
         * The last entry. A new message needs both a resource string and a getter here before SDK
         * code can refer to it.
         */
        val unsupported_codec_or_format: Int get() = R.string.unsupported_codec_or_format
    }
}
