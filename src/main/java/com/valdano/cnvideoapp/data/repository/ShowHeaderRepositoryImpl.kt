/*
 * Builds the show header strip: a header entry followed by one entry per show fetched from the
 * service, with at most one entry marked as selected. getShowHeaderFeed fetches and converts the
 * list inside showHeaderCache.withCache, then marks the selection on each call. selectShowHead
 * stores the chosen id and rebuilds the feed. clearShowHeaderFeed clears the cache. An observed
 * change in authentication state clears the selection.
 */
package com.valdano.cnvideoapp.data.repository

import android.graphics.Color
import com.valdano.cnvideoapp.data.base.transformCnUrl
import com.valdano.cnvideoapp.data.base.DeferredCache
import app.service.ApiService as CnService
import com.valdano.cnvideoapp.data.service.entity.RemixShowHeaderDto
import app.model.SelectableItem as RemixHeader
import app.model.Show
import app.model.User
import app.session.AuthProvider as AuthManager
import app.show.api.ConfigStore as ConfigRepository
import app.show.api.ShowHeaderRepository
import app.show.api.ShowService as ShowsRepository
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class ShowHeaderRepositoryImpl(override val di: DI) : ShowHeaderRepository, DIAware {
    private val authManager: AuthManager by instance()
    private val cnService: CnService by instance()
    private val showRepo: ShowsRepository by instance()
    private val configRepo: ConfigRepository by instance()

    private val showHeaderCache = DeferredCache()

    /**
     * A null value means no show is chosen, so the header entry is selected.
     */
    private var selectedShowId: String? = null
    /**
     * The authentication state seen on the previous feed call, used to detect a login or logout.
     */
    private var authenticated: Boolean = false

    /**
     * Every entry starts unselected; injectSelected sets the flag later. Color.parseColor throws
     * IllegalArgumentException on an unparsable color string. A missing head URL becomes an empty
     * string, and an unknown category falls back to CARTOON.
     */
    private fun transform(response: List<RemixShowHeaderDto>): List<RemixHeader> {
        val items = response.map {
            RemixHeader.ShowEntry(
                selected = false,
                showId = it.showId,
                color = Color.parseColor(it.color),
                characterHeadUrl = it.characterHeadUrl ?: "",
                unwatchedCount = it.unwatchedCount.toInt(),
                videoListUrl = it.videoListUrl,
                category = Show.ShowCategory.getFromInt(it.category)
                        ?: Show.ShowCategory.CARTOON
            )
        }.toMutableList<RemixHeader>()
        // The header entry always sits at index 0, ahead of the shows.
        items.add(0, RemixHeader.HeaderEntry(selected = false))
        items.toList()
        return items
    }

    // Marks the selected entry; when no entry matches the selection, the header entry is selected instead.
    private fun injectSelected(items: List<RemixHeader>): List<RemixHeader> {
        return when {
            items.any {
                (it is RemixHeader.ShowEntry && it.showId == selectedShowId)
                        || (it is RemixHeader.HeaderEntry && selectedShowId == null)
            } -> items.map {
                // The cast assumes HeaderEntry and ShowEntry are the only kinds of entry in the
                // list.
                when (it) {
                    is RemixHeader.HeaderEntry -> it.copy(selected = selectedShowId.isNullOrEmpty())
                    else -> (it as RemixHeader.ShowEntry).copy(selected = it.showId == selectedShowId)
                }
            }
            else -> items.map {
                when (it) {
                    is RemixHeader.HeaderEntry -> it.copy(selected = true)
                    else -> it
                }
            }
        }
    }

    override fun clearShowHeaderFeed() {
        showHeaderCache.clear()
    }

    override suspend fun getSelectedShowNameAndCategory(): Pair<String, Show.ShowCategory> {
        // With no selection, the service is not called, and the result is an empty name with
        // CARTOON.
        val showId = selectedShowId ?: return Pair("", Show.ShowCategory.CARTOON)
        val show = showRepo.getShowById(showId)
        return Pair(show.name, show.category)
    }

    override suspend fun getShowHeaderFeed(): List<RemixHeader> {
        val authInfo = authManager.isAuthenticated()
        // After a login or logout, the stored selection may point to a show that is not in the new
        // feed, so it is dropped.
        if (authenticated != authInfo.isAuthenticated) {
            selectedShowId = null
            authenticated = authInfo.isAuthenticated
        }
        return injectSelected(
            showHeaderCache.withCache {
                // Auth is read again here because this block may run separately from the check
                // above.
                val authInfo = authManager.isAuthenticated()
                transform(
                    cnService.getShowHeaders(
                        configRepo.getConfig().showHeadersUrl.transformCnUrl(
                            User.currentUser.id,
                            authInfo.isAuthenticated
                        )
                    )
                )
            }
        )
    }

    override suspend fun selectShowHead(showId: String?): List<RemixHeader> {
        // Passing null selects the header entry in the returned feed.
        selectedShowId = showId
        return getShowHeaderFeed()
    }
}
