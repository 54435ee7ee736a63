/*
 * Fetches the key profile and stores in the global AppConfig.authKey the variant that matches the
 * injected platform type.
 */
package com.valdano.cnvideoapp.data.repository

import app.model.AppConfig
import app.show.api.AuthKeyProvider
import app.service.ApiService as CnService
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

open class AuthKeyRepository(override val di: DI): AuthKeyProvider, DIAware {
    private val cnService by instance<CnService>()
    private val platformType by instance<String>(tag = "platformType")
    override suspend fun initAuthKey() {
        val response = cnService.getAuthKeyProfile("https://media.example/videodata/keys.json")
        // "Google" and "Amazon" take the mobile key; any other platform value takes the connected
        // key.
        AppConfig.authKey =
            if (platformType == "Google" || platformType == "Amazon") response.mobile else response.connected
    }
}
