/*
 * Fetches home-screen poster recommendations from the service, maps them into a
 * PosterRecommendation, and keeps the result in a DeferredCache. get() clears that cache when
 * setIsDirty() was called or when the current authentication state differs from the one recorded
 * at the last clear. It then builds the request URL from config, the current user id and that
 * state, and maps the response through transform(). The result holds either a sorted recommended
 * list, whose last slot may be replaced by game assets, or a single poster, but not both.
 */
package com.valdano.cnvideoapp.data.repository

import com.valdano.cnvideoapp.common.base.abTestAllowOnDemandLiveStream
import com.valdano.cnvideoapp.common.base.abTestApptimizeEpisodesOnly
import com.valdano.cnvideoapp.common.base.abTestIncludeBingeEnabled
import com.valdano.cnvideoapp.data.base.DeferredCache
import com.valdano.cnvideoapp.data.base.transformCnUrl
import app.service.ApiService as CnService
import com.valdano.cnvideoapp.data.service.entity.PosterRecommendedDto
import com.valdano.cnvideoapp.domain.interactor.GetGameAssets
import app.session.AuthProvider as AuthManager
import app.show.api.ConfigStore as ConfigRepository
import app.show.api.DirtyStateCache as PosterRecommendedRepositoryInterface
import app.model.PosterRecommendation
import app.model.User
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * A repository for getting poster recommendations.
 */
class PosterRecommendedRepository(override val di: DI): DIAware, PosterRecommendedRepositoryInterface {

    private val cnService: CnService by instance()

    private val cache = DeferredCache()

    private val authManager: AuthManager by instance()

    private val getGameAssets: GetGameAssets by instance()

    private val configRepo: ConfigRepository by instance()

    /**
     * Set by setIsDirty() and reset by the next get(), so one call to setIsDirty() forces one
     * cache clear.
     */
    private var isDirty = false
    /**
     * Starts false, so the first get() made while authenticated also clears the cache.
     */
    internal var wasAuthenticated = false

    override fun setIsDirty() {
        this.isDirty = true
    }

    override suspend fun get(): PosterRecommendation {
        val authInfo = authManager.isAuthenticated()
        val config = configRepo.getConfig()
        // Drop cached results when marked dirty or when the authentication state changed
        if (isDirty || wasAuthenticated != authInfo.isAuthenticated) {
            // Updated before the cached block runs, so the URL built below uses the current
            // authentication state.
            wasAuthenticated = authInfo.isAuthenticated
            isDirty = false
            cache.clear()
        }
        // The block runs through the cache that the check above may have just cleared.
        return cache.withCache {
            val posterRecommendedUrl = config.homePosterUrl
                .transformCnUrl(User.currentUser.id, wasAuthenticated)
                .abTestApptimizeEpisodesOnly()
                .abTestAllowOnDemandLiveStream()
                .abTestIncludeBingeEnabled()
            cnService.getPosterRecommended(
                posterRecommendedUrl
            ).transform()
        }
    }

    /**
     * Transform the dto to PosterRecommendation model
     */
    internal fun PosterRecommendedDto.transform(): PosterRecommendation {
        var posterRecommendation: PosterRecommendation.Poster? = null
        var posterRecommended: List<PosterRecommendation.RecommendedItem2> = emptyList()
        if (this.recommended?.isNotEmpty() == true) {
            // Items are ordered by seq, and slot is seq plus one, so seq 0 becomes slot "1".
            val recommendedItems = this.recommended.sortedBy { it.seq }.map {
                PosterRecommendation.RecommendedItem2(
                    imgUrl = it.image,
                    deeplink = it.deeplink.addIsFromRecommended(),
                    analytics_adobe = it.getAnalyticsText(),
                    spanCount = it.getSpanCount(),
                    slot = (it.seq + 1).toString(),
                    showName = it.property,
                    superFranchise = it.superfranchise ?: ""
                )
            }
            val gameAssets = getGameAssets.execute()
            // A valid game replaces the last recommended item
            posterRecommended = if (gameAssets.isValid()) {
                // This branch runs only when the list is non-empty, so last() has an item. The
                // replaced item keeps its slot, span, analytics and show name, but takes the game
                // image and URL. The game URL does not get the fromrec parameter.
                recommendedItems.dropLast(1) + recommendedItems.last().copy(imgUrl = gameAssets.recGameImage, deeplink = gameAssets.gameUrl, gameAssets = gameAssets)
            }
            else recommendedItems
        } else {
            // The poster is read only when the recommended list is null or empty. If the poster is
            // also null, both fields of the result stay empty.
            poster?.let {
                posterRecommendation = PosterRecommendation.Poster(
                    PosterRecommendation.Poster.PosterItem(
                        bgImgUrl = it.bgImage,
                        topImgUrl = it.topImage
                    ),
                    PosterRecommendation.Poster.PosterItem(
                        bgImgUrl = it.windowedImageBg,
                        topImgUrl = it.windowedImageOverlay
                    ),
                    deeplink = it.deeplink
                )
            }
        }
        return PosterRecommendation(poster = posterRecommendation, recommendedList = posterRecommended)
    }

    private fun PosterRecommendedDto.RecommendedDto.getSpanCount(): PosterRecommendation.RecommendedItem2.SpanCount {
        // "binge" items span 2, while "standard" and any other type span 1.
        val spanCount = when (type) {
            "binge" -> PosterRecommendation.RecommendedItem2.SpanCount(2)
            "standard" -> PosterRecommendation.RecommendedItem2.SpanCount(1)
            else -> PosterRecommendation.RecommendedItem2.SpanCount(1)
        }
        return spanCount
    }

    /**
     * For example, imageType "hero", property "Show" and altText "Alt" give "hero:Show:Alt".
     */
    private fun PosterRecommendedDto.RecommendedDto.getAnalyticsText() = "$imageType:$property:$altText"

    /**
     * For example, "show/1" becomes "show/1?fromrec=true", and "show/1?a=b" becomes
     * "show/1?a=b&fromrec=true".
     */
    private fun String.addIsFromRecommended() = if (this.contains("?")) "$this&fromrec=true" else "$this?fromrec=true"
}
