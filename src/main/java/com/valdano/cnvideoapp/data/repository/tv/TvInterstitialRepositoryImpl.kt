/*
 * Serves and records TV interstitials through the injected API service. Each call first gathers
 * the app config, user id and authentication state, fills them into a URL template from the config
 * with transformCnUrl, and then sends the request. A fetched response is mapped to Content by
 * TvInterstitialMapper, while marking returns nothing.
 */
package com.valdano.cnvideoapp.data.repository.tv

import app.analytics.Content2 as Content
import app.model.AppConfig
import app.model.User
import app.playback.api.InterstitialStore
import com.valdano.cnvideoapp.data.base.transformCnUrl
import app.service.ApiService as CnService
import com.valdano.cnvideoapp.data.service.entity.mapper.tv.TvInterstitialMapper
import app.session.AuthProvider as AuthManager
import app.show.api.ConfigStore as ConfigRepository
import app.show.api.UserStore as UserRepository
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class TvInterstitialRepositoryImpl(override val di: DI) : DIAware, InterstitialStore {

    private val configRepo by instance<ConfigRepository>()
    private val userRepo by instance<UserRepository>()
    private val authManager by instance<AuthManager>()
    private val cnService by instance<CnService>()

    override suspend fun getInterstitial(): Content {
        val configUserAuth = configUserAuth()

        val url = configUserAuth.config.anonymousMessageUserSubmitUrl.transformCnUrl(
            configUserAuth.userId,
            configUserAuth.auth)

        val response = cnService.getInterstitialsConnected(url)

        return TvInterstitialMapper.transform(response)
    }

    /**
     * The user id here is read from User.currentUser, not from configUserAuth. A null videoId or
     * partnerId is sent as an empty string.
     */
    override suspend fun markInterstitial(contentType: Content.ContentType2, videoId: String?, partnerId: String?) {
        val configUserAuth = configUserAuth()

        val url = configUserAuth.config.message_lookup_urls.transformCnUrl(
            User.currentUser.id,
            configUserAuth.auth,
            contentType = contentType.t,
            videoId = videoId ?: "",
            showId = partnerId ?: "")

        cnService.setInterstitials(url)
    }

    /**
     * Suspends on the config, then the user, then the auth check, one after another. auth is
     * assigned in apply because it is not passed to the constructor here.
     */
    private suspend fun configUserAuth() = ConfigUserAuth(
        config = configRepo.getConfig(),
        userId = userRepo.getUser().id
    ).apply {
        auth = authManager.isAuthenticated().isAuthenticated
    }

    /**
     * Bundles the inputs the URL templates need, and auth stays false until configUserAuth sets
     * it.
     */
    data class ConfigUserAuth(
        val config: AppConfig,
        val userId: String = "",
        var auth: Boolean = false,
    )
}
