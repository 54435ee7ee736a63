/*
 * Backs a show service with Kodein-injected collaborators and builds per-feed video playlists from
 * show category data. asyncPreLoadShowCategories gathers the "more" urls of episode, minisode,
 * featured-group and collection categories, plus the link urls of collection items, and loads each
 * one that Show.onDemandCachcedCategories does not hold yet. buildPlaylist fills feedCache: videos
 * of a category with its own more url are stored under that url's key, and videos embedded
 * directly in the feed are stored under the feed's own key. When AuthSession reports no
 * authenticated session, buildPlaylist leaves out any video whose requiresAuth is set.
 */
package com.valdano.cnvideoapp.data.repository

import app.auth.AuthSession
import app.model.Show
import app.model.ShowVideoCategory
import app.model.Tile
import app.model.Video
import app.show.api.ShowService
import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import com.valdano.cnvideoapp.domain.repository.UserRepository
import com.valdano.cnvideoapp.domain.manager.AuthManager
import com.valdano.cnvideoapp.data.service.CnService
import com.valdano.cnvideoapp.data.base.DeferredCache
import com.valdano.cnvideoapp.data.platform.LocalStorage
import com.valdano.cnvideoapp.data.service.entity.mapper.ShowStatesMapper
import com.valdano.cnvideoapp.data.service.entity.mapper.ShowsDataMapper
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class ShowsRepository(override val di: DI) : ShowService, DIAware{

    private val localStorage: LocalStorage by instance()
    private val configRepo: ConfigRepository by instance()
    private val userRepo: UserRepository by instance()
    private val authManager: AuthManager by instance()
    /**
     * Keyed by toKey() of a url; a LinkedHashMap keeps keys in the order they were first added,
     * and buildPlaylist only appends to a value, never replaces or removes it.
     */
    private val feedCache: MutableMap<String, List<Video>> = LinkedHashMap()

    private val showStatesMapper by instance<ShowStatesMapper>()
    private val cnService: CnService by instance()
    private val mapper by instance<ShowsDataMapper>()
    private var cachedPlaylist: List<Video>? = null
    private var showStates: List<String>? = null
    private var collapsibleGroup: CategoryLoadState? = null
    private var episodeGroup: CategoryLoadState? = null
    private val cache = DeferredCache()
    private val cache2 = DeferredCache()

    // Loads the category feeds whose urls have no cached categories yet.
    private suspend fun asyncPreLoadShowCategories(
        categories: List<ShowVideoCategory>,
        show: Show
    ) {

        // Keeps only the four category types with a non-empty more url; categories with no url are
        // skipped here.
        val urls1 = categories.filter {
            (it.type == ShowVideoCategory.CategoryType.EPISODE || it.type ==
                    ShowVideoCategory
                        .CategoryType.MINISODE || it.type == ShowVideoCategory.CategoryType.FEATURED_GROUP || it.type == ShowVideoCategory.CategoryType.COLLECTION) && !it.moreLabelUrl.isNullOrEmpty()
        }

        // Joins the more urls with every item linkUrl of the COLLECTION categories; e.g. one
        // episode url plus a collection with two items gives three urls.
        val urls = urls1.filter { !it.moreLabelUrl.isNullOrEmpty() }.map { it.moreLabelUrl!! }
            .plus(
                urls1.filter {
                    it.type == ShowVideoCategory.CategoryType.COLLECTION
                }.map { it.items ?: emptyList() }
                    .map {
                        it.map { it.linkUrl }
                    }.takeIf { it.isNotEmpty() }?.reduce { acc, list -> (acc + list) } ?: emptyList()
            )

        val urls2 = urls1.filter { it.type == ShowVideoCategory.CategoryType.CLIP }
            .map { it.clips ?: emptyList() }
            .map {
                it.map { it.linkUrl }
            }.takeIf { it.isNotEmpty() }?.reduce { acc, list -> (acc + list) }
        val allUrls =
            urls.plus(urls2 ?: emptyList())
                .filter {
                    // The lookup key is built the same way as the key passed to
                    // loadShowCategoriesFeed, so a url already present in the shared cache is not
                    // fetched again.
                    Show.onDemandCachcedCategories[it.addQueryParams().toKey()].isNullOrEmpty()
                }


        // Each load is awaited before the next one starts, so the feeds are fetched one at a time
        // in list order.
        allUrls.forEach {
            loadShowCategoriesFeed(it.addQueryParams(), show)
        }
    }

    private var categoryCache = HashMap<String, List<Tile>>()
    private var positions: MutableList<Int> = mutableListOf(0)

    // Appends the videos the user may play to feedCache, keyed by feed url.
    private fun buildPlaylist(feed: Pair<String, List<ShowVideoCategory>>) {

        val categories1 = feed.second.filter {
            (it.type == ShowVideoCategory.CategoryType.EPISODE || it.type ==
                    ShowVideoCategory
                        .CategoryType.MINISODE || it.type == ShowVideoCategory.CategoryType.FEATURED_GROUP)
        }.filter {
            !it.moreLabelUrl.isNullOrEmpty()
        }.map {
            Pair(
                it.moreLabelUrl!!.addQueryParams(),
                it.videos?.filterNot {
                    // Unauthenticated example: videos [a(requiresAuth), b] keep only b; when
                    // authenticated, both are kept.
                    !AuthSession.isAuthenticated() && it.requiresAuth
                } ?: emptyList()
            )
        }
        categories1.forEach {
            if (it.second.isNotEmpty()) {
                // The key comes from the more url with query params added, unlike the feed-level
                // keys below, which use feed.first as given.
                val key = it.first.toKey()
                val currList = feedCache[key] ?: emptyList()
                feedCache[key] = (currList + it.second)
            }
        }

        // Only collapsible categories without a more url count here; the videos of all their
        // collapsibles are flattened into one list.
        val collapsibleCategories =
            feed.second.filter { it.type == ShowVideoCategory.CategoryType.COLLAPSIBLE && it.moreLabelUrl.isNullOrEmpty() }
                .flatMap { (it.collapsibles?.toList() ?: emptyList()) }
                .flatMap {
                    it.videos ?: emptyList()
                }.filterNot {
                    !AuthSession.isAuthenticated() && it.requiresAuth
                }

        if (collapsibleCategories.isNotEmpty()) {
            val key = feed.first.toKey()
            val currList =
                feedCache[key] ?: emptyList()
            feedCache[key] = (currList + collapsibleCategories)
        }

        val movies = feed.second.filter { it.type == ShowVideoCategory.CategoryType.MOVIES && it.moreLabelUrl.isNullOrEmpty() }
            .flatMap {
                it.videos ?: emptyList()
            }.filterNot {
                !AuthSession.isAuthenticated() && it.requiresAuth
            }

        if (movies.isNotEmpty()) {
            val key = feed.first.toKey()
            val currList =
                feedCache[key] ?: emptyList()
            feedCache[key] = (currList + movies)
        }

        // Categories that have no more url carry their videos inline. These videos are appended to
        // the feed key after the collapsible and movie videos, which sets their order in the
        // playlist.
        val collectionsAndMiniLibraryEpisodes = feed.second.filter {
            (it.type == ShowVideoCategory.CategoryType.EPISODE || it.type == ShowVideoCategory.CategoryType.MINISODE || it.type == ShowVideoCategory.CategoryType.FEATURED_GROUP || it.type == ShowVideoCategory.CategoryType.GROUP || it.type == ShowVideoCategory.CategoryType.CLIP)
        }
            .filter {
                it.moreLabelUrl.isNullOrEmpty()
            }.flatMap { it.videos ?: emptyList() }.filterNot {
                !AuthSession.isAuthenticated() && it.requiresAuth
            }

        if (collectionsAndMiniLibraryEpisodes.isNotEmpty()) {
            val key = feed.first.toKey()
            val currList = feedCache[key] ?: emptyList()
            feedCache[key] = (currList + collectionsAndMiniLibraryEpisodes)
        }
    }

    private var currentVideo: Video = Video.dummy()
}
