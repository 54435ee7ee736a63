/*
 * Builds the poster-or-recommended home content from a config URL and keeps one cached request per
 * authentication state. get() reads the authentication state and the config, rebuilds the request
 * when needed, and returns the result of the cache's get(). A rebuilt request personalises the
 * config URL with the current user id and auth flag, applies three A/B-test adjustments, fetches
 * on the IO scheduler and maps the DTO through transform. setIsDirty only raises a flag, so the
 * rebuild happens on the next get() call.
 */
package com.valdano.cnvideoapp.data.repository

import com.valdano.cnvideoapp.common.base.abTestAllowOnDemandLiveStream
import com.valdano.cnvideoapp.common.base.abTestApptimizeEpisodesOnly
import com.valdano.cnvideoapp.common.base.abTestIncludeBingeEnabled
import com.valdano.cnvideoapp.data.base.LatestValueCache
import com.valdano.cnvideoapp.data.base.transformCnUrl
import com.valdano.cnvideoapp.data.service.CnService
import com.valdano.cnvideoapp.data.service.entity.PosterRecommendedDto
import com.valdano.cnvideoapp.domain.entities.PosterRecommended
import com.valdano.cnvideoapp.domain.entities.PosterRecommended.Poster
import com.valdano.cnvideoapp.domain.entities.PosterRecommended.Recommended
import app.model.User
import com.valdano.cnvideoapp.domain.interactor.GetGameAssets
import com.valdano.cnvideoapp.domain.manager.AuthManager
import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import com.valdano.cnvideoapp.domain.repository.PosterRecommendedRepository

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class PosterRecommendedRepositoryImpl(override val di: DI) : DIAware, PosterRecommendedRepository {
    private val cnService: CnService by instance()
    private val authManager: AuthManager by instance()
    private val getGameAssets: GetGameAssets by instance()
    private val configRepo: ConfigRepository by instance()

    private var recommendedListCache: LatestValueCache<PosterRecommended>? = null
    /**
     * Holds the authentication state the current cache was built for, so a login or logout
     * triggers a rebuild.
     */
    private var isAuthenticated: Boolean = false
    private var isDirty: Boolean = false

    override fun get(): Single<PosterRecommended> {
        return authManager.isAuthenticated().flatMap { isAuthenticated ->
            configRepo.getConfig().flatMap {
                // Rebuilds when there is no cache yet, when setIsDirty was called, or when the
                // auth state differs from the one cached; otherwise the existing cache is reused.
                if (this.recommendedListCache == null || this.isDirty || this.isAuthenticated != isAuthenticated.isAuthenticated) {
                    // This must be stored before the URL is built, because transformCnUrl is
                    // passed this field rather than the fresh value.
                    this.isAuthenticated = isAuthenticated.isAuthenticated
                    this.isDirty = false
                    val posterRecommendedUrl = it.posterRecommendedUrl.transformCnUrl(User.currentUser.id, this.isAuthenticated)
                    val single = cnService.getPosterRecommended(posterRecommendedUrl.abTestApptimizeEpisodesOnly()
                            .abTestAllowOnDemandLiveStream()
                            .abTestIncludeBingeEnabled())
                            .map(::transform)
                            .subscribeOn(Schedulers.io())

                    this.recommendedListCache = LatestValueCache(single)
                }

                // The non-null assertion holds because the branch above assigns the cache whenever
                // it is null.
                this.recommendedListCache!!.get()
            }
        }
    }

    override fun setIsDirty() {
        isDirty = true
    }

    private fun transform(dto: PosterRecommendedDto): PosterRecommended {
        var poster: Poster? = null
        var recommended = emptyList<Recommended>()
        // The poster is built only when the recommended list is null or empty; otherwise the
        // poster stays null and only tiles are returned.
        if (dto.recommended == null || dto.recommended.isEmpty()) {
            val dtoPoster = dto.poster
            if (dtoPoster != null) {
                poster = Poster(
                        Poster.PosterItem(dtoPoster.bgImage, dtoPoster.topImage),
                        Poster.PosterItem(dtoPoster.windowedImageBg, dtoPoster.windowedImageOverlay),
                        dtoPoster.deeplink)
            }
        } else {
            // Tiles are ordered by seq, and each tile's position text is seq plus one, e.g. seq 0
            // gives "1"; a null superfranchise becomes "".
            recommended = dto.recommended.sortedBy { it.seq }
                    .map { Recommended(it.image, addIsFromRecommended(it.deeplink), getAnalyticsText(it), getSpanCount(it), (it.seq + 1).toString(), it.property, it.superfranchise ?: "") }
            // We need to check if users are eligible for the game. If they are, replace the last tile
            // with a game tile.
            val gameAssets = getGameAssets.execute()
            if (gameAssets.isValid()) {
                // last() cannot fail here because this branch only runs for a non-empty list.
                val lastRec = recommended.last()
                // copy keeps the replaced tile's analytics text, span count, position and
                // property, changing only the image, deeplink and game assets.
                val replacementRec = lastRec.copy(imgUrl = gameAssets.recGameImage, deeplink = gameAssets.gameUrl, gameAssets = gameAssets.toDomainGameAssets())
                recommended = recommended.dropLast(1) + replacementRec
            }
        }
        return PosterRecommended(poster, recommended)
    }

    /**
     * A "binge" tile spans two columns; "standard" and any other or unknown type span one.
     */
    private fun getSpanCount(item: PosterRecommendedDto.RecommendedDto): Recommended.SpanCount {
        return when (item.type) {
            "binge" -> Recommended.SpanCount(2)
            "standard" -> Recommended.SpanCount(1)
            else -> Recommended.SpanCount(1)
        }
    }

    private fun getAnalyticsText(item: PosterRecommendedDto.RecommendedDto): String {
        // Joins three fields with colons, e.g. "hero:show:Title" for imageType "hero", property
        // "show" and altText "Title".
        return "${item.imageType}:${item.property}:${item.altText}"
    }

    private fun addIsFromRecommended(url: String): String {
        // The url already has another query parameter, add fromrec as a new query parameter to the url.
        if (url.contains("?")) return "$url&fromrec=true"
        // No query parameter, add it as the first query parameter of this url.
        return "$url?fromrec=true"
    }
}
