/*
 * Turns one RemixPlaylistVideos into a flat list of Tile items and shows them in a RecyclerView,
 * with one view class per tile kind. submitList(RemixPlaylistVideos) builds the tiles through
 * toVideoTileData and hands them to ListAdapter. ItemDiffCallback then decides which rows stay,
 * which rebind fully and which get a VideoTileChangePayload for a partial update. getItemViewType
 * and onCreateViewHolder pick the view from the tile's class, and TileViewHolder.bind casts the
 * tile back by the view's class, so these three mappings must stay in step. Clicks leave through
 * the three constructor lambdas, and ItemSpacingDecoration sets the horizontal spacing.
 */
package playlist.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.RemixPlaylistVideos
import app.model.Video
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.remix.playlist.ui.DividerView
import com.valdano.cnvideoapp.remix.playlist.ui.NotificationToggleView
import com.valdano.cnvideoapp.remix.playlist.ui.PlaylistHeaderView
import com.valdano.cnvideoapp.remix.playlist.ui.PlaylistImageView
import com.valdano.cnvideoapp.remix.playlist.ui.PlaylistTileView
import com.valdano.cnvideoapp.remix.playlist.ui.PlaylistVideoTile
import com.valdano.cnvideoapp.remix.playlist.ui.UpperCaseTitleView
import kotlin.math.roundToInt
import tiles.Tile

class PlaylistAdapter(
    val clickHandler: (Int) -> Unit,
    val seeMoreClickHandler: (String) -> Unit,
    val comingSoonClickHandler: (String) -> Unit
) :
    ListAdapter<Tile, PlaylistAdapter.TileViewHolder>(ItemDiffCallback()) {

    /**
     * View type ids. Their values only need to be distinct from each other; each one selects both
     * a view class in onCreateViewHolder and, through that view, a cast in bind.
     */
    companion object {
        private const val TYPE_VIDEO_TILE = 1
        private const val TYPE_EPISODE_TILE = 0
        private const val TYPE_DIVIDER = 2
        private const val TYPE_SHOW_FIRST_TILE = 3
        private const val TYPE_SEE_MORE_TILE = 4
        private const val TYPE_LOGIN_BUTTON = 5
        private const val TYPE_COMING_SOON_TILE = 6
    }

    /**
     * A non-empty seriesTitleId chooses the show layout; otherwise every non-intro video becomes
     * an NfyVideoTile.
     */
    private fun toVideoTileData(it: RemixPlaylistVideos) =

        if (!it.seriesTitleId.isNullOrEmpty()) {
            // Optional header tiles come first: the coming-soon tile if present, then the logo
            // tile when logourl is not blank.
            listOfNotNull(
                it.comingSoon?.let {
                    Tile.ComingSoonTile(
                        it.thumbnailUrl,
                        it.title,
                        it.showId,
                        it.notifcationsEnabled
                    )
                },
                if (!it.logourl.isBlank()) Tile.ShowFirstTile(it.logourl) else null
            ) +
                    it.videoList.slice(0..kotlin.math.min(it.videoList.size - 1, 4)).mapIndexed { index, video ->
                        Tile.ShowVideoTile(
                            video.isPlaying, video.isWatched, index, video.video,
                            if (index == 0) PlaylistTileView.CategoryHeaderType.FIRST_LATEST else PlaylistTileView.CategoryHeaderType.NONE,
                            video.video.progress
                        )
                    } +

                    (if (it.videoList.size > 5) {
                        // A divider separates the rest of the videos. Their indexes are offset by
                        // 5 so they keep their position in videoList; with 8 videos, indexes 5 to
                        // 7 follow, and 5 carries ALL_EPISODES.
                        listOf(Tile.EmptyTile.instance) +
                                it.videoList.subList(5, it.videoList.size).mapIndexed { idx, video ->
                                    val index = idx + 5
                                    Tile.ShowVideoTile(
                                        video.isPlaying,
                                        video.isWatched,
                                        index,
                                        video.video,
                                        if (idx == 0) PlaylistTileView.CategoryHeaderType.ALL_EPISODES else PlaylistTileView.CategoryHeaderType.NONE,
                                        video.video.progress
                                    )
                                }
                    } else emptyList<Tile>()) +
                    listOfNotNull(
                        it.login?.let { Tile.LoginTile(it.text, it.allowLoginAction) },
                        it.seeMore?.let { Tile.SeeMoreTile(it.url, it.title) }

                    )
        } else {
            // The filter does not renumber anything: each tile keeps the video's own index, and
            // its background colour comes from that index, so the colours stay fixed when intros
            // are removed.
            it.videoList
                .filter { it.video.type != Video.VideoType.INTRO}
                .map {
                    Tile.NfyVideoTile(
                        it.isPlaying,
                        it.isWatched,
                        AppUtils.getBgColor(it.index),
                        it.index,
                        it.video,
                        it.video.progress
                    )
                }
        }

    /**
     * Returns the adapter position of the first tile whose isPlaying is set, or -1 when no tile is
     * playing or the list is empty.
     */
    fun findPlayingItemPosition(): Int {
        val lastIdx = itemCount - 1
        if (lastIdx >= 0) {
            for (i in 0..lastIdx) {
                if (getItem(i).isPlaying) {
                    return i
                }
            }
        }

        return -1
    }

    /**
     * Because the when is an expression, it must cover every Tile subtype. A new subtype therefore
     * needs its own constant here, a view in onCreateViewHolder and a branch in bind.
     */
    override fun getItemViewType(position: Int): Int =
        getItem(position).let {
            when (it) {
                is Tile.NfyVideoTile -> TYPE_EPISODE_TILE
                is Tile.ShowVideoTile -> TYPE_VIDEO_TILE
                is Tile.EmptyTile -> TYPE_DIVIDER
                is Tile.ShowFirstTile -> TYPE_SHOW_FIRST_TILE
                is Tile.SeeMoreTile -> TYPE_SEE_MORE_TILE
                is Tile.LoginTile -> TYPE_LOGIN_BUTTON
                is Tile.ComingSoonTile -> TYPE_COMING_SOON_TILE
            }
        }

    /**
     * Replaces the whole list. ListAdapter diffs it against the current one, so rows that are the
     * same are kept rather than rebuilt.
     */
    fun submitList(item: RemixPlaylistVideos) {
        submitList(toVideoTileData(item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileViewHolder {
        var viewItem: View
        if (viewType == TYPE_EPISODE_TILE) {
            viewItem = PlaylistVideoTile(parent.context)
        } else if (viewType == TYPE_VIDEO_TILE) {
            viewItem = PlaylistTileView(parent.context)
        } else if (viewType == TYPE_DIVIDER) {
            viewItem = DividerView(parent.context)
        } else if (viewType == TYPE_SHOW_FIRST_TILE) {
            viewItem = PlaylistImageView(parent.context)
        } else if (viewType == TYPE_SEE_MORE_TILE) {
            viewItem = PlaylistHeaderView(parent.context)
        } else if(viewType == TYPE_LOGIN_BUTTON) {
            viewItem = UpperCaseTitleView(parent.context)
        } else if(viewType == TYPE_COMING_SOON_TILE) {
            viewItem = NotificationToggleView(parent.context)
        } else {
            // Unknown types get a plain View. bind has no branch for it, so it stays empty.
            viewItem = View(parent.context)
        }


        // Each view fills the size the RecyclerView's layout gives it; tile sizing is left to the
        // view classes.
        viewItem.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        return TileViewHolder(viewItem)
    }

    override fun onBindViewHolder(holder: TileViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Payloads only arrive when ItemDiffCallback matched an item but found its contents changed.
     * Each payload carries every mutable field, and the holder setters ignore the ones that do not
     * apply to the view, so applying all of them is harmless. With no payloads the row gets a full
     * bind.
     */
    override fun onBindViewHolder(holder: TileViewHolder, position: Int, payload: MutableList<Any>) {
        if (!payload.isEmpty()) {
            payload.forEach { itemPayload ->
                val payload = (itemPayload as VideoTileChangePayload)
                holder.play(payload.isPlaying)
                holder.watched(payload.isWatched)
                holder.progress(payload.progress)
                holder.setBgColor(payload.bgColor)
                holder.setComingSoonNotifcationsEnabled(payload.comingSoonNotificationsEnabled)
            }
            payload[0] as VideoTileChangePayload
        } else {
            onBindViewHolder(holder, position)
        }
    }

    /**
     * Declared inner so that bind can reach the adapter's click lambdas.
     */
    inner class TileViewHolder(private val viewItem: View) : RecyclerView.ViewHolder(viewItem) {
        fun bind(model: Tile) {
            // Dispatches on the view class, not on the tile. A tile that does not match its view's
            // class makes the cast throw ClassCastException.
            when (viewItem) {
                is PlaylistVideoTile -> {
                    model as Tile.NfyVideoTile
                    // Reports the tile's stored index, not the adapter position. For show tiles
                    // this is the index into videoList, which header and divider rows do not
                    // shift.
                    viewItem.setOnClickListener { clickHandler(model.index) }
                    viewItem.setData(
                        model.video.remixCharacterImgUrl,
                        model.video.thumbnailUrl ?: "",
                        model.video.seasonText + "\n" + model.video.title,
                        model.video.durationInMillis
                    )
                    play(model.isPlaying)
                    watched(model.isWatched)
                    progress(model.progress)
                    setBgColor(model.bgColor)
                }
                is PlaylistTileView -> {
                    model as Tile.ShowVideoTile
                    viewItem.setOnClickListener { clickHandler(model.index) }
                    viewItem.setData(
                        model.video.thumbnailUrl ?: "", model.video.seasonText,
                        model.video.title, model.categoryType,
                        model.video.durationInMillis
                    )
                    play(model.isPlaying)
                    watched(model.isWatched)
                    progress(model.progress)
                }
                is PlaylistImageView -> {
                    model as Tile.ShowFirstTile
                    viewItem.setData(model.url)
                }
                is PlaylistHeaderView -> {
                    model as Tile.SeeMoreTile
                    viewItem.setShowText(model.title)
                    viewItem.setOnClickListener { seeMoreClickHandler?.invoke(model.url) }
                }
                is UpperCaseTitleView -> {
                    model as Tile.LoginTile
                    viewItem.setText(model.text)
                }
                is NotificationToggleView -> {
                    model as Tile.ComingSoonTile
                    viewItem.setData(model.url, model.title, model.notificationsEnabled)
                    // The handler runs only while the view is not selected. isSelected is set from
                    // notificationsEnabled by the partial update, so an already enabled toggle
                    // does not call it again. The animation runs on every click.
                    viewItem.setOnClickListener {
                        if(!viewItem.isSelected) {
                            comingSoonClickHandler(model.showId)
                        }

                        viewItem.animateNotifcationsOn()
                    }
                }
            }
        }

        /**
         * Progress, play and watched state only apply to the two video views; other views ignore
         * these calls.
         */
        fun progress(progress: Long) {
            when (viewItem) {
                is PlaylistVideoTile -> viewItem.setProgress(progress.toLong())
                is PlaylistTileView -> viewItem.setProgress(progress.toLong())

            }
        }

        fun play(isPlaying: Boolean) {
            when (viewItem) {
                is PlaylistVideoTile -> viewItem.isSelected = isPlaying
                is PlaylistTileView -> viewItem.isSelected = isPlaying

            }
        }

        fun watched(isWatched: Boolean) {
            when (viewItem) {
                is PlaylistVideoTile -> viewItem.setWatched(isWatched)
                is PlaylistTileView -> viewItem.setWatched(isWatched)
            }
        }

        /**
         * Only episode tiles carry a background colour.
         */
        fun setBgColor(color: Int) {
            when(viewItem) {
                is PlaylistVideoTile -> viewItem.setBgColor(color)
            }
        }

        fun setComingSoonNotifcationsEnabled(enabled: Boolean) {
            when(viewItem) {
                is NotificationToggleView -> viewItem.isSelected = enabled
            }
        }
    }

    /**
     * Holds every field that areContentsTheSame compares, so a changed row can be updated in place
     * without a full bind.
     */
    data class VideoTileChangePayload(
        val isPlaying: Boolean,
        val isWatched: Boolean,
        val progress: Long,
        val bgColor: Int,
        val comingSoonNotificationsEnabled: Boolean
    ) {
        override fun toString(): String {
            return "VideoTileChangePayload(isPlaying=$isPlaying, isWatched=$isWatched, progress=$progress, bgColor=$bgColor, comingSoonNotificationsEnabled=$comingSoonNotificationsEnabled)"
        }
    }
    /**
     * Diff callback for [DiffUtil] and provide method for change notifications
     */
    class ItemDiffCallback : DiffUtil.ItemCallback<Tile>() {
        /**
         * Tiles of different classes are never the same item. Video tiles match by mediaId, index
         * and header, and the logo by URL. Divider, login and coming-soon tiles occur at most once per list, so
         * matching class is enough.
         */
        override fun areItemsTheSame(oldItem: Tile, newItem: Tile): Boolean {
            // Comparing classes first is what makes the casts in the branches below succeed.
            return if (oldItem::class.java != newItem::class.java) {
                false
            } else if (newItem is Tile.NfyVideoTile) {
                (oldItem as Tile.NfyVideoTile).video.mediaId == newItem.video.mediaId &&
                        oldItem.index == newItem.index
            } else if (newItem is Tile.ShowVideoTile) {
                (oldItem as Tile.ShowVideoTile).video.mediaId == newItem.video.mediaId &&
                        oldItem.index == newItem.index && oldItem.categoryType == newItem.categoryType
            } else if (newItem is Tile.ShowFirstTile) {
                (oldItem as Tile.ShowFirstTile).url == newItem.url
            } else if (newItem is Tile.SeeMoreTile) return oldItem == newItem
            else true
        }

        /**
         * Compares the state shared by all tiles. The notification flag is compared only when both
         * tiles are coming-soon tiles; for any other pair that last clause is true.
         */
        override fun areContentsTheSame(oldItem: Tile, newItem: Tile): Boolean =
            oldItem.isPlaying == newItem.isPlaying && oldItem.isWatched == newItem.isWatched &&
                    oldItem.progress == newItem.progress && oldItem.bgColor == newItem.bgColor &&

                    ((oldItem is Tile.ComingSoonTile && newItem is Tile.ComingSoonTile &&
                            newItem.notificationsEnabled == oldItem.notificationsEnabled) || !(oldItem is Tile.ComingSoonTile && newItem is Tile.ComingSoonTile))


        /**
         * Always takes the values from newItem. Tiles that are not coming-soon tiles send false
         * for the notification flag, which the holder ignores for views other than
         * NotificationToggleView.
         */
        override fun getChangePayload(oldItem: Tile, newItem: Tile): VideoTileChangePayload {
            return VideoTileChangePayload(
                newItem.isPlaying, newItem.isWatched, newItem.progress, newItem.bgColor,
                if(newItem is Tile.ComingSoonTile) newItem.notificationsEnabled else false)
        }
    }

    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Every item gets 24 scaled units on both sides. The first item's left and the last
            // item's right are widened to 64; with SCALE 2 that gives 48 px gaps and 128 px at the
            // ends. A single item matches position 0 first, so only its left edge is widened.
            with(outRect) {
                (24 * AppUtils.SCALE).roundToInt().let { spacing ->
                    right = spacing
                    left = spacing
                }

                when (parent.getChildAdapterPosition(view)) {
                    0 -> left = (AppUtils.SCALE * 64).roundToInt()
                    parent.adapter!!.itemCount - 1 -> right = (AppUtils.SCALE * 64).roundToInt()
                }
            }
        }
    }
}
