/*
 * Builds the TV home header list and keeps the user's chosen header. getShowHeaders loads shows
 * once through DeferredCache and turns them into show headers behind three fixed headers: setting,
 * liked and NfY. Each getShowHeaderFeed call then runs that list through selection, liked and
 * featured-message marking, in that order. selectShowHead records the id that later feed and name
 * calls read, and clearShowHeaderFeed or forceRefresh drops the cached list.
 */
package com.valdano.cnvideoapp.data.repository.tv

import com.valdano.cnvideoapp.data.base.DeferredCache
import app.analytics.HomeHeader
import app.analytics.HomeHeader.Liked as LikedHeader
import app.analytics.HomeHeader.NfY as NfyHeader
import app.analytics.HomeHeader.Setting as SettingHeader
import app.analytics.HomeHeader.Show as ShowHeader2
import app.model.Show
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import app.playback.api.ShowHeaderStore
import app.show.api.ShowService
import app.session.AuthProvider
import com.valdano.cnvideoapp.data.platform.LocalStorage

class ShowHeaderFeedRepository(override val di: DI) : ShowHeaderStore, DIAware {

    private val authManager: AuthProvider by instance()
    private val showRepo: ShowService by instance()
    private val localStorage: LocalStorage by instance()

    private val cache = DeferredCache()
    private var selectedHeaderId: String? = null

    override fun clearShowHeaderFeed() {
        cache.clear()
    }

    /**
     * This is the index where transform inserts the NfY header, which is also the header selected
     * when no id is set.
     */
    override suspend fun getSelectHeaderPosition() = 2

    override suspend fun getSelectedShowName(): String {
        val selected = selectedHeaderId ?: return ""

        // The three fixed headers have no backing show, so they give an empty name.
        if (selected == HomeHeader.HEADER_ID_SETTING || selected == HomeHeader.HEADER_ID_LIKED || selected == HomeHeader.HEADER_ID_NFY) {
            return ""
        }

        val showId = selectedHeaderId ?: return ""
        // A show header's id is the show id, as set in transform.
        val show = showRepo.getShowById(showId)

        return show.name ?: ""
    }

    override suspend fun getShowHeaderFeed(forceRefresh: Boolean): List<HomeHeader> {
        val loggedIn = authManager.isAuthenticated()
        // Clearing the cache first makes getShowHeaders fetch the shows again.
        if (forceRefresh) cache.clear()
        return injectInAppMessageStatus(injectLiked(injectSelected(getShowHeaders())))
    }

    override suspend fun selectShowHead(id: String) {
        selectedHeaderId = id
    }

    private suspend fun getShowHeaders(): List<HomeHeader> = cache.withCache {
        transform(showRepo.getShows())
    }

    /**
     * Both flags are set on the Show object itself, so they stay on the cached show. A missing key
     * reads as -1, so a message is flagged unless a matching hash was stored.
     */
    private fun injectInAppMessageStatus(headers: List<HomeHeader>) = headers.map {
        when (it) {
            is ShowHeader2 -> {
                val shows = it.show
                if (shows.featuredMessage.isEmpty()) {
                    // With no featured message, stored hashes are removed, so a later new message
                    // counts as unseen.
                    localStorage.remove(shows.id + "_indicator")
                    localStorage.remove(shows.id + "_message")
                    it
                } else {
                    // A stored hash that differs from the current message marks it as not yet seen
                    val ind = localStorage.getInt(shows.id + "_indicator", -1)
                    val mes = localStorage.getInt(shows.id + "_message", -1)
                    shows.showProps.showFeaturedIndicator = ind != shows.featuredMessage.hashCode()
                    shows.showProps.showFeaturedMessage = mes != shows.featuredMessage.hashCode()

                    it.copy(showFeaturedIndicator = shows.showProps.showFeaturedIndicator)
                }
            }
            else -> it
        }
    }

    private suspend fun injectLiked(headers: List<HomeHeader>): List<HomeHeader> {
        val likedShows = showRepo.getLikedShows()
        return headers.map {
            when (it) {
                is ShowHeader2 -> {
                    // Liked state comes from the current liked list, and isLiked on the show is
                    // overwritten on every call.
                    it.show.showProps.isLiked = likedShows.map { likedShow ->
                        likedShow.id
                    }.contains(it.show.id)

                    it.copy(isLiked = it.show.showProps.isLiked)
                }
                else -> it
            }
        }
    }

    /**
     * The when has no else branch, so these four cases cover every HomeHeader. With an id set,
     * only the header whose headerId matches is selected.
     */
    private fun injectSelected(headers: List<HomeHeader>) = if (!selectedHeaderId.isNullOrEmpty()) {
        headers.map {
            when (it) {
                is SettingHeader -> it.copy(selected = selectedHeaderId == it.headerId)
                is LikedHeader -> it.copy(selected = selectedHeaderId == it.headerId)
                is NfyHeader -> it.copy(selected = selectedHeaderId == it.headerId)
                is ShowHeader2 -> it.copy(selected = selectedHeaderId == it.headerId)
            }
        }
    } else {
        // With no id set, NfY is selected by default.
        headers.map {
            when (it) {
                is SettingHeader -> it.copy(selected = false)
                is LikedHeader -> it.copy(selected = false)
                is NfyHeader -> it.copy(selected = true)
                is ShowHeader2 -> it.copy(selected = false)
            }
        }
    }

    /**
     * For shows [A, B] the result is [Setting, Liked, NfY, A, B]. All headers start unselected,
     * and selection is applied later by injectSelected.
     */
    private fun transform(shows: List<Show>): List<HomeHeader> =
        shows.map {
            ShowHeader2(
                show = it,
                headerId = it.id,
                isLiked = it.showProps.isLiked,
                isNewShow = it.isNewShow,
                selected = false
            )
        }.toMutableList<HomeHeader>().apply {
            add(0, SettingHeader(selected = false))
            add(1, LikedHeader(selected = false))
            add(2, NfyHeader(selected = false))
            // The copy is discarded; the mutable list itself is returned
            toList()
        }
}
