/*
 * Loads a show video feed and pairs it with the user's sign-in status. The auth check runs first,
 * then the feed request for the given url and home flag.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.ShowVideoCategory
import com.valdano.cnvideoapp.domain.manager.AuthManager
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetShowVideoFeed(override val di: DI) : UseCase<Pair<Boolean, List<ShowVideoCategory>>, GetShowVideoFeed.GetVideoFeedParams>(di), DIAware {

    private val showsRepository: ShowsRepository by instance()
    private val authMgr: AuthManager by instance()

    override fun buildUseCaseSingle(params: GetShowVideoFeed.GetVideoFeedParams): Single<Pair<Boolean, List<ShowVideoCategory>>> {
        // Because of flatMap, the feed is requested only after the auth Single succeeds, and an
        // auth error fails the result without any feed fetch.
        return authMgr.isAuthenticated().flatMap { authInfo ->
            showsRepository.getShowFeed(params.url, params.isHome).map { Pair(authInfo.isAuthenticated, it) }
        }
    }

    data class GetVideoFeedParams(val url: String, val isHome: Boolean)
}
