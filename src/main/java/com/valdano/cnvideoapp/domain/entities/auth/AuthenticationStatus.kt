/*
 * Holds process-wide authentication state in companion fields, so every caller shares the same
 * values. Setting isAuthenticated to false clears provider, mvpdId and userId; setting it true
 * leaves them unchanged, so they are assigned separately. freePreview is held in an
 * AtomicReference, unlike the plain vars.
 */
package com.valdano.cnvideoapp.domain.entities.auth

import com.valdano.cnvideoapp.domain.entities.FreePreview
import java.util.concurrent.atomic.AtomicReference

class AuthenticationStatus {
    companion object {
        var isAuthenticated: Boolean = false
            set(value) {
                field = value
                if (!field) {
                    // reset provider info when deauthenticated
                    provider = null
                    mvpdId = ""
                    userId = ""
                }
            }
        var isEventPreview: Boolean = false

        var provider: ProviderMetaData? = null
        var mvpdId: String = ""
        var userId: String = ""

        // thread safe variables
        val freePreview: AtomicReference<FreePreview> = AtomicReference(
            FreePreview(false)
        )

        /**
         * The isAuthenticated setter does not reset this list, so it keeps its contents after
         * deauthentication.
         */
        var providers: List<ProviderMetaData> = listOf()
    }

    data class ProviderMetaData(
        val clickthroughUrl: String?,
        val providerLogoUrl: String,
        val pickerImageUrl: String,
        val displayName: String,
        val mvpd: String,
        val isPrimary: Boolean,
    )
}
