/*
 * Holds process-wide sign-in state in a companion object that every caller shares: the chosen
 * provider, the provider list, identifiers and preview flags. Assigning false to isAuthenticated
 * wipes provider, mvpdId and userId, so values written before a later sign-out are lost.
 */
package app.auth

import app.model.FreePreview
import java.util.concurrent.atomic.AtomicReference

class AuthSession {
    companion object AuthSessionAccessor {
        /**
         * Wrapped in an AtomicReference so threads can swap the whole FreePreview value
         * atomically.
         */
        val freePreview = AtomicReference(FreePreview(false))
        var isEventPreview = false
        var userId = ""
        var mvpdId = ""
        var provider: ProviderMetaData? = null
        var providers = listOf<ProviderMetaData>()
        var isAuthenticated: Boolean = false
            set(value) {
                field = value
                // Signing out clears the selected provider and identifiers
                if (!value) {
                    provider = null
                    mvpdId = ""
                    userId = ""
                }
            }
    }

    /**
     * Only clickthroughUrl may be null.
     */
    data class ProviderMetaData(
        val clickthroughUrl: String?,
        val providerLogoUrl: String,
        val pickerImageUrl: String,
        val displayName: String,
        val mvpd: String,
        val isPrimary: Boolean
    )
}
