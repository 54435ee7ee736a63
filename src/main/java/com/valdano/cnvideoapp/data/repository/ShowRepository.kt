package com.valdano.cnvideoapp.data.repository

import app.session.AuthProvider
import com.valdano.cnvideoapp.data.service.entity.mapper.ShowStatesMapper
import com.valdano.cnvideoapp.data.service.entity.mapper.ShowsDataMapper
import app.show.api.ConfigStore
import app.show.api.ShowService
import app.show.api.UserStore
import model.OnDemandConfiguration
import model.PlaylistEntry
import model.ShowContent
import app.model.Tile
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import app.service.ApiService as CnService
import com.valdano.cnvideoapp.data.platform.LocalStorage

class ShowRepository(
    override val di: DI,
) : ShowService, DIAware {

    private var cachedPlaylist: List<Tile>? = null
    private val localStorage: LocalStorage by instance()
    private val showStatesMapper: ShowStatesMapper by instance()
    private val configRepo: ConfigStore by instance()
    private val userRepo: UserStore by instance()
    private val cnService: CnService by instance()
    private val mapper: ShowsDataMapper by instance()
    private val authManager: AuthProvider by instance()
    private var expandedCollectionIds: List<Int> = emptyList()
    private val feedCache: MutableMap<String, List<PlaylistEntry>> = mutableMapOf()

    /**
     * This only acts when no play state is set yet. It writes the up-next video into the shared
     * state and always returns the tiles unchanged.
     */
    private fun checkPlayingState(tiles: List<Tile>): List<Tile> {
        val oldState = OnDemandConfiguration.currentOnDemandState.get()
        if (oldState.playState == null) {
            val index = tiles.indexOfFirst { it.focus }
            // Without a focused tile the whole list is searched. Otherwise the search starts at
            // the first focused tile.
            val list = when (index) {
                -1 -> tiles
                else -> tiles.subList(index, tiles.size)
            }
            // If the focused tile is itself a preview, it is the first preview in the sublist, so
            // that preview is queued.
            if (list.first().focus && list.first() is Tile.VideoPreviewTile) {
                val firstPreview = list.filterIsInstance<Tile.VideoPreviewTile>().firstOrNull()
                firstPreview?.let { preview ->
                    val newState = oldState.copy(
                        playState = OnDemandConfiguration.OnDemandPlayState(
                            oldState.show.showUrl,
                            preview.video,
                            Tile.PlayState.UP_NEXT
                        )
                    )
                    OnDemandConfiguration.currentOnDemandState.set(newState)
                }
                return tiles
            }
            val firstVideo = findFirstPlayableVideo(list, oldState)
            if (firstVideo == null) {
                // no playable video, so the first video preview is queued up next
                val firstPreview = list.filterIsInstance<Tile.VideoPreviewTile>().firstOrNull()
                firstPreview?.let { preview ->
                    val newState = oldState.copy(
                        playState = OnDemandConfiguration.OnDemandPlayState(
                            oldState.show.showUrl,
                            preview.video,
                            Tile.PlayState.UP_NEXT
                        )
                    )
                    OnDemandConfiguration.currentOnDemandState.set(newState)
                    return tiles
                }
            }
            return tiles
        }
        return tiles
    }

    /**
     * Collapsibles whose index is not in expandedCollectionIds lose their items. Since the list
     * starts empty, every collapsible is collapsed until an id is added.
     */
    private fun expandCollapsible(content: ShowContent): ShowContent {
        val collapsibles = content.collapsibles?.map { collapsible ->
            when (expandedCollectionIds.contains(collapsible.index)) {
                true -> collapsible.copy(expanded = true)
                false -> collapsible.copy(items = emptyList(), expanded = false)
            }
        }
        return content.copy(collapsibles = collapsibles)
    }

    // Queues the first playable video as up next and returns its tile
    private fun findFirstPlayableVideo(tiles: List<Tile>, state: OnDemandConfiguration.OnDemandState): Tile? {
        for (tile in tiles) {
            if (tile is Tile.PlayableVideoTile) {
                val newState = state.copy(
                    playState = OnDemandConfiguration.OnDemandPlayState(
                        tile.url ?: state.show.showUrl,
                        tile.video,
                        Tile.PlayState.UP_NEXT
                    )
                )
                OnDemandConfiguration.currentOnDemandState.set(newState)
                return tile
            }
            if (tile is Tile.AnchorVideoTile) {
                if (!tile.video.requiresAuth) {
                    val newState = state.copy(
                        playState = OnDemandConfiguration.OnDemandPlayState(
                            tile.url ?: state.show.showUrl,
                            tile.video,
                            Tile.PlayState.UP_NEXT
                        )
                    )
                    OnDemandConfiguration.currentOnDemandState.set(newState)
                    return tile
                }
            }
            if (tile is Tile.VideoTile) {
                if (!tile.video.requiresAuth) {
                    val newState = state.copy(
                        playState = OnDemandConfiguration.OnDemandPlayState(
                            tile.url ?: state.show.showUrl,
                            tile.video,
                            Tile.PlayState.UP_NEXT
                        )
                    )
                    OnDemandConfiguration.currentOnDemandState.set(newState)
                    return tile
                }
            }
        }
        return null
    }

    /**
     * This returns the position of the first video tile that is up next or playing, or -1 if there
     * is none.
     */
    private fun getCurrentPlayingVideoIndexFromList(tiles: List<Tile>): Int {
        tiles.forEachIndexed { index, tile ->
            when (tile) {
                is Tile.VideoPreviewTile -> {
                    if (tile.playState == Tile.PlayState.UP_NEXT || tile.playState == Tile.PlayState.PLAYING) {
                        return index
                    }
                }
                is Tile.PlayableVideoTile -> {
                    if (tile.playState == Tile.PlayState.UP_NEXT || tile.playState == Tile.PlayState.PLAYING) {
                        return index
                    }
                }
                is Tile.AnchorVideoTile -> {
                    if (tile.playState == Tile.PlayState.UP_NEXT || tile.playState == Tile.PlayState.PLAYING) {
                        return index
                    }
                }
                is Tile.VideoTile -> {
                    if (tile.playState == Tile.PlayState.UP_NEXT || tile.playState == Tile.PlayState.PLAYING) {
                        return index
                    }
                }
                else -> {}
            }
        }
        return -1
    }

    private suspend fun getPlaylist(showUrl: String, onDemand: OnDemandConfiguration): List<PlaylistEntry> {
        if (feedCache[toKey(showUrl)] == null) {
            // loading the feed fills the playlist cache
            loadShowCategoriesFeed(showUrl, onDemand)
        }
        // This relies on the feed load having stored an entry under the same key. If it did not,
        // the !! throws NullPointerException.
        return feedCache[toKey(showUrl)]!!
    }

    private suspend fun getShowCategories(showUrl: String, onDemand: OnDemandConfiguration): List<Tile> {
        return OnDemandConfiguration.onDemandCachcedCategories[toKey(addQueryParams(showUrl))]
            ?: loadShowCategoriesFeed(addQueryParams(addQueryParams(showUrl)), onDemand)
    }

    private fun injectAnchorFocus(tile: Tile, anchorId: String): Tile {
        // Only the four anchor types listed below receive anchorFocus. Any other tile, or a
        // non-matching id, passes through unchanged.
        if (tile is Tile.AnchorTile && anchorId == tile.id) {
            return when (tile) {
                is Tile.ShowHeaderTile -> tile.copy(anchorFocus = true)
                is Tile.AnchorVideoTile -> tile.copy(anchorFocus = true)
                is Tile.SeriesHeaderTile -> tile.copy(anchorFocus = true)
                is Tile.SectionTile -> tile.copy(anchorFocus = true)
                else -> tile
            }
        }
        return tile
    }

    private fun injectAnchorState(tiles: List<Tile>, focusId: String?): List<Tile> {
        val anchorId = OnDemandConfiguration.currentOnDemandState.get().anchorId
        val currentPlayingIndex = getCurrentPlayingVideoIndexFromList(tiles)
        // anchor on the focused tile, else on the last anchor before the playing video
        val anchor = tiles.filterIsInstance<Tile.AnchorTile>().firstOrNull { focusId == it.id }
            ?: if (currentPlayingIndex != -1) {
                // The sublist stops before the playing tile, so that tile is never chosen as its
                // own anchor.
                tiles.subList(0, currentPlayingIndex).filterIsInstance<Tile.AnchorTile>().lastOrNull()
            } else {
                null
            }
        // An anchorId already stored in the shared state wins. Focus is injected only when there
        // is no stored anchor.
        return if (anchor != null && anchorId == null) {
            injectFocus(tiles, anchor.id).map { injectAnchorFocus(it, anchor.id) }
        } else if (anchorId != null) {
            tiles.map { injectAnchorFocus(it, anchorId) }
        } else {
            tiles
        }
    }

    /**
     * Only lists that contain a collapsible are regrouped. That makes at least one group, so the
     * final reduce never runs on an empty collection.
     */
    private fun injectCollapsibleState(tiles: List<Tile>): List<Tile> {
        if (tiles.indexOfFirst { it is Tile.CollapsibleTile } == -1) {
            return tiles
        }
        // group the tiles under the collapsible that precedes them
        val groups = HashMap<Int, MutableList<Tile>>()
        // Tiles before the first collapsible land in group -1. It sorts ahead of every collapsible
        // index, so those tiles stay at the top.
        var groupIndex = -1
        for (tile in tiles) {
            if (tile is Tile.CollapsibleTile) {
                groupIndex = tile.index
                // A second collapsible with the same index replaces the earlier group, and that
                // group's tiles are dropped.
                groups[groupIndex] = mutableListOf(tile)
                continue
            }
            if (!groups.containsKey(groupIndex)) {
                groups[groupIndex] = mutableListOf(tile)
                continue
            }
            groups[groupIndex]?.add(tile)
        }
        // Groups come out in collapsible-index order, not list order. For example, [A, C2, B, C1,
        // D] becomes [A, C1, D, C2, B].
        return groups.toSortedMap().map { entry ->
            val first = entry.value[0]
            if (first is Tile.CollapsibleTile) {
                val state = OnDemandConfiguration.currentOnDemandState.get()
                val group = entry.value.mapIndexed { index, tile ->
                    if (index == 0 && tile is Tile.CollapsibleTile) {
                        tile.copy(expanded = state.expandedSet.contains(first.index))
                    } else {
                        tile
                    }
                }
                // A collapsed group keeps only its header and footer tiles and hides everything in
                // between.
                if (!state.expandedSet.contains(first.index)) {
                    group.filter { it is Tile.CollapsibleTile || it is Tile.CollapsibleFooterTile }
                } else {
                    group
                }
            } else {
                entry.value
            }
        }.reduce { acc, group -> acc + group }
    }

    private fun injectFocus(tiles: List<Tile>, focusId: String?): List<Tile> {
        if (focusId == null) {
            return tiles
        }
        // Video tiles match on video.titleId, while the others match on their own id.
        // AnchorVideoTile accepts either.
        return tiles.mapIndexed { _, tile ->
            when (tile) {
                is Tile.LinkTile -> if (focusId == tile.id) tile.copy(focus = true) else tile
                is Tile.PromoTile -> if (focusId == tile.id) tile.copy(focus = true) else tile
                is Tile.ShowHeaderTile -> if (focusId == tile.id) tile.copy(focus = true) else tile
                is Tile.SectionTile -> if (focusId == tile.id) tile.copy(focus = true) else tile
                is Tile.VideoPreviewTile -> if (focusId == tile.video.titleId) tile.copy(focus = true) else tile
                is Tile.PlayableVideoTile -> if (focusId == tile.video.titleId) tile.copy(focus = true) else tile
                is Tile.AnchorVideoTile -> {
                    if (focusId == tile.id || focusId == tile.video.titleId) tile.copy(focus = true) else tile
                }
                is Tile.VideoTile -> if (focusId == tile.video.titleId) tile.copy(focus = true) else tile
                is Tile.SeriesHeaderTile -> if (focusId == tile.id) tile.copy(focus = true) else tile
                is Tile.MoreTile -> if (focusId == tile.id) tile.copy(focus = true) else tile
                is Tile.CollapsibleTile -> {
                    // Focusing a collapsible matches on seriesId. It also records that collapsible
                    // as expanded in the shared state, so injectCollapsibleState then shows its
                    // items.
                    if (focusId == tile.seriesId) {
                        val state = OnDemandConfiguration.currentOnDemandState.get()
                        setExpandCollectionState(state, tile.index, true)
                        tile.copy(focus = true, expanded = true)
                    } else {
                        tile
                    }
                }
                is Tile.ActionTile -> if (focusId == tile.id) tile.copy(focus = true) else tile
                else -> tile
            }
        }
    }
}
