package com.valdano.cnvideoapp.data.repository.tv

import analytics.Content
import app.model.AppConfig
import app.model.User
import app.playback.api.InterstitialStore
import com.valdano.cnvideoapp.data.base.transformCnUrl
import com.valdano.cnvideoapp.data.service.CnService
import com.valdano.cnvideoapp.data.service.entity.mapper.tv.TvInterstitialMapper
import com.valdano.cnvideoapp.domain.manager.AuthManager
import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import com.valdano.cnvideoapp.domain.repository.UserRepository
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

        val url = configUserAuth.config.getEditorialsUrlConnected.transformCnUrl(
            configUserAuth.userId,
            configUserAuth.auth)

        val response = cnService.getInterstitialsConnected(url)

        return TvInterstitialMapper.transform(response)
    }

    override suspend fun markInterstitial(contentType: Content.ContentType, videoId: String?, partnerId: String?) {
        val configUserAuth = configUserAuth()

        // The user id here comes from User.currentUser. A null partnerId is sent as an empty
        // string.
        val url = configUserAuth.config.saveEditorialsUrl.transformCnUrl(
            User.currentUser.id,
            configUserAuth.auth,
            contentType = contentType.id,
            videoId = videoId,
            partnerId = partnerId ?: "")

        cnService.setInterstitials(url)
    }

    /**
     * Config, user and auth status are fetched one after another on every call, so each URL
     * reflects the current session.
     */
    private suspend fun configUserAuth() = ConfigUserAuth(
        config = configRepo.getConfig(),
        userId = userRepo.getUser().id
    ).apply {
        auth = authManager.isAuthenticated().isAuthenticated
    }

    /**
     * auth is mutable so it can be filled in after construction. It stays false until then.
     */
    data class ConfigUserAuth(
        val config: AppConfig,
        val userId: String = "",
        var auth: Boolean = false,
    )
}
