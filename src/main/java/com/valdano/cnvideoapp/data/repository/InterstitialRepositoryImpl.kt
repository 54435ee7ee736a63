/*
 * Fetches interstitial content and reports marked items, building both URLs from config templates
 * filled with the current user id and auth state. The showAd flag is changed by markInterstitial
 * and read by the next getInterstitial, so that state carries across calls on one instance.
 */
package com.valdano.cnvideoapp.data.repository

import app.session.AuthProvider
import com.valdano.cnvideoapp.data.base.transformCnUrl
import com.valdano.cnvideoapp.data.service.entity.mapper.InterstitialMapper
import app.model.ContentItem
import app.model.ContentItem.ContentType2 as ContentType
import app.model.User
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import app.service.ApiService as CnService
import app.show.api.ConfigStore
import app.show.api.InterstitialStore

class InterstitialRepositoryImpl(override val di: DI) : DIAware, InterstitialStore {

    private val authManager: AuthProvider by instance<AuthProvider>()
    private val configRepo: ConfigStore by instance<ConfigStore>()
    private val cnService: CnService by instance<CnService>()
    /**
     * This counter is shared by jokes and favorites and starts at 1 rather than 0.
     */
    private var jokeFavoriteCount = 1
    private var showAd = true

    override suspend fun getInterstitial(): ContentItem {
        val authenticatedInfo = authManager.isAuthenticated()
        val interstitialsUrl: String = configRepo.getConfig().anonymousMessageCMSUrl.transformCnUrl(
            User.currentUser.id,
            authenticatedInfo.isAuthenticated
        )

        // The ad flag comes from the most recent joke or favorite mark, or stays true if there has
        // been none.
        return InterstitialMapper.transform(cnService.getInterstitials(interstitialsUrl), showAd)
    }

    override suspend fun markInterstitial(
        type:          ContentType,
        contentId:     String?,
        seriesTitleId: String?
    ) {
        // Jokes and favorites are reported under one combined type; every fourth one turns the ad off
        val contentType = when (type) {
            ContentType.JOKE,
            ContentType.FAVORITE   -> {
                // The count goes up before the check. The first three marks raise it to 2, 3 and
                // 4, so the third mark turns showAd off and the next one turns it back on. After
                // that, showAd goes off at every fourth mark.
                jokeFavoriteCount++
                showAd = jokeFavoriteCount % 4 != 0
                ContentType.JOKE_FAVORITE
            }
            else                   -> type
        }

        val authenticatedInfo = authManager.isAuthenticated()
        // A null contentId or seriesTitleId is sent as an empty string, so the URL template still
        // gets a value.
        val saveInterstitialUrl: String = configRepo.getConfig().message_lookup_urls.transformCnUrl(
            User.currentUser.id,
            authenticatedInfo.isAuthenticated,
            contentType = contentType.t,
            contentId = contentId ?: "",
            showId = seriesTitleId ?: ""
        )

        cnService.setInterstitials(saveInterstitialUrl)
    }

}
