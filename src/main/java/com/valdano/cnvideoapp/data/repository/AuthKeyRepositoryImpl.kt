/*
 * Loads an auth-key profile through CnService and writes one of its keys into the shared
 * Config.authKey, chosen by the injected platform type. Config.authKey is set only after a caller
 * subscribes and the request succeeds; errors are logged and still reach the subscriber.
 */
package com.valdano.cnvideoapp.data.repository

import android.util.Log
import com.valdano.cnvideoapp.data.service.CnService
import com.valdano.cnvideoapp.data.service.entity.AuthKeysDto
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.repository.AuthKeyRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class AuthKeyRepositoryImpl(override val di: DI) : AuthKeyRepository, DIAware {
    /**
     * Kodein resolves these lazily from di on first access.
     */
    private val cnService: CnService by instance()
    /**
     * Compared by exact, case-sensitive equality, so variants like "google" get the connected key.
     */
    private val platformType: String by instance("platformType")

    // Mobile platforms use the mobile key, everything else the connected-device key
    override fun initAuthKey(): Completable =
        cnService
            .getAuthKeyProfile(AUTHKEYS_URL)
            .doOnSuccess { dto: AuthKeysDto -> Config.authKey = if (platformType == "Google" || platformType == "Amazon") dto.mobile else dto.connected }
            .doOnError { Log.e("test", it.message.toString()) }
            .ignoreElement()

    companion object {
        // Fixed endpoint whose response is mapped to AuthKeysDto.
        const val AUTHKEYS_URL = "https://www.video-app.example/cn_videodata/cngokeys.json"
    }
}
