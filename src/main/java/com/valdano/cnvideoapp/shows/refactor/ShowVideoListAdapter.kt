/*
 * Feeds a RecyclerView from a list of ShowVideoListModel rows. Each row subtype maps to a fixed
 * view-type number, and each number maps to a ShowListItem view. Lists arrive through setList, and
 * ListAdapter diffs them with ShowListItemModelDiffCallback. Rows whose tracked fields changed get
 * a payload from getChangePayload, and the payload-aware onBindViewHolder turns it into a narrow
 * ViewHolder update (play state, video data, like state, expand state or notifications) instead of
 * a full bindData. The companion flag forceRefresh is read by every diff and, while set, makes
 * every row count as new.
 */
package com.valdano.cnvideoapp.shows.refactor

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.shows.refactor.items.BackToAllVideosItem
import com.valdano.cnvideoapp.shows.refactor.items.ClipsTileItem
import com.valdano.cnvideoapp.shows.refactor.items.CollapsedHeaderSpaceritem
import com.valdano.cnvideoapp.shows.refactor.items.CollapsibleHeaderTileItem
import com.valdano.cnvideoapp.shows.refactor.items.CollectionTileItem
import com.valdano.cnvideoapp.shows.refactor.items.ComingSoonTileItem
import com.valdano.cnvideoapp.shows.refactor.items.DummyItem
import com.valdano.cnvideoapp.shows.refactor.items.FeaturedHeaderItem
import com.valdano.cnvideoapp.shows.refactor.items.GameDividerItem
import com.valdano.cnvideoapp.shows.refactor.items.GameTileItem
import com.valdano.cnvideoapp.shows.refactor.items.HeaderItem
import com.valdano.cnvideoapp.shows.refactor.items.LikeDislikeItem
import com.valdano.cnvideoapp.shows.refactor.items.LoginButtonItem
import com.valdano.cnvideoapp.shows.refactor.items.LoginMoreItem
import com.valdano.cnvideoapp.shows.refactor.items.MovieThumbnailTileItem
import com.valdano.cnvideoapp.shows.refactor.items.SeeMoreItem
import com.valdano.cnvideoapp.shows.refactor.items.ShowListItem
import com.valdano.cnvideoapp.shows.refactor.items.SpacerItem
import com.valdano.cnvideoapp.shows.refactor.items.SpecialThumbnailTileItem
import com.valdano.cnvideoapp.shows.refactor.items.StreamTileItem
import com.valdano.cnvideoapp.shows.refactor.items.TileSpacerItem
import com.valdano.cnvideoapp.shows.refactor.items.UnknownItem
import com.valdano.cnvideoapp.shows.refactor.items.VideoPreviewTileItem
import com.valdano.cnvideoapp.shows.refactor.items.VideoTileItem
import timber.log.Timber

class ShowVideoListAdapter :
    ListAdapter<ShowVideoListModel, ShowVideoListAdapter.ViewHolder>(
        ShowListItemModelDiffCallback()
    ) {
    /**
     * The number each subtype gets here must be the number getShowListItem turns back into its
     * view, so a new row type needs the same number in both whens. Subtypes not listed, such as
     * BingeMovieVideoTile and BingeSpecialVideoTile, fall to Int.MAX_VALUE, which getShowListItem
     * turns into UnknownItem.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ShowVideoListModel.LikeDislikeItem -> 0
            is ShowVideoListModel.Header -> 1
            is ShowVideoListModel.VideoTile -> 2
            is ShowVideoListModel.Spacer -> 3
            is ShowVideoListModel.TileSpacer -> 4
            is ShowVideoListModel.SeeMoreTile -> 5
            is ShowVideoListModel.BackToAllVideosBtn -> 6
            is ShowVideoListModel.LoginBtn -> 7
            is ShowVideoListModel.GameTile -> 8
            is ShowVideoListModel.GameDivider -> 9
            is ShowVideoListModel.CollectionsTile -> 10
            is ShowVideoListModel.ClipsTile -> 11
            is ShowVideoListModel.CollapsibleHeaderTile -> 12
            is ShowVideoListModel.CollapsedHeaderSpacer -> 13
            is ShowVideoListModel.FeaturedGroupHeader -> 14
            is ShowVideoListModel.LoginMoreTile -> 15
            is ShowVideoListModel.DummyItem -> 16
            is ShowVideoListModel.StreamTile -> 17
            is ShowVideoListModel.VideoPreviewTile -> 18
            is ShowVideoListModel.ComingSoonTile -> 19
            else -> Int.MAX_VALUE
        }
    }

    /**
     * The view is built from viewType alone; row data is applied later in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(getShowListItem(parent, viewType))

    /**
     * Example: viewType 17 yields a StreamTileItem, while any number outside 0 to 19,
     * Int.MAX_VALUE included, yields UnknownItem.
     */
    internal fun getShowListItem(parent: ViewGroup, viewType: Int): ShowListItem {
        return when (viewType) {
            0 -> LikeDislikeItem(parent.context)
            1 -> HeaderItem(parent.context)
            2 -> VideoTileItem(parent.context)
            3 -> SpacerItem(parent.context)
            4 -> TileSpacerItem(parent.context)
            5 -> SeeMoreItem(parent.context)
            6 -> BackToAllVideosItem(parent.context)
            7 -> LoginButtonItem(parent.context)
            8 -> GameTileItem(parent.context)
            9 -> GameDividerItem(parent.context)
            10 -> CollectionTileItem(parent.context)
            11 -> ClipsTileItem(parent.context)
            12 -> CollapsibleHeaderTileItem(parent.context)
            13 -> CollapsedHeaderSpaceritem(parent.context)
            14 -> FeaturedHeaderItem(parent.context)
            15 -> LoginMoreItem(parent.context)
            16 -> DummyItem(parent.context)
            17 -> StreamTileItem(parent.context)
            18 -> VideoPreviewTileItem(parent.context)
            19 -> ComingSoonTileItem(parent.context)
            else -> UnknownItem(parent.context)
        }
    }

    /**
     * A full bind hands the whole model to the view's bindData; it runs on first display and
     * whenever a change came without a payload.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Payloads come from getChangePayload. An empty list means DiffUtil returned null, or the bind
     * is not a partial one, so the row is fully rebound. Only the newest payload is read.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position) // Do a full bind
        } else {
            // The payload's shape depends on the row kind, so the current item is checked first. A
            // payload whose type doesn't match its branch is ignored, and the row keeps its old
            // view state.
            val item = getItem(position)
            if (item is ShowVideoListModel.VideoPreviewTile || item is ShowVideoListModel.BingeMovieVideoTile || item is ShowVideoListModel.BingeSpecialVideoTile ||
                item is ShowVideoListModel.VideoTile || item is ShowVideoListModel.StreamTile || item is ShowVideoListModel.ClipsTile
            ) {
                // getChangePayload builds a list payload when watched changed along with play
                // state. Element 0 is the PlayState and element 1 the Video, so both casts rely on
                // that order: the play state is set first, then the video state is refreshed with
                // the same PlayState.
                if (payloads.last() is List<*>) {
                    val payloadList = payloads.last() as List<*>
                    holder.setPlayState(payloadList[0] as ShowVideoListModel.PlayState)
                    holder.setVideoData(payloadList[1] as Video, payloadList[0] as ShowVideoListModel.PlayState)

                } else {
                    // Refresh only the play state of the video items
                    holder.setPlayState(payloads.last() as ShowVideoListModel.PlayState)
                }
            } else if (item is ShowVideoListModel.LikeDislikeItem) {
                // Only a PayloadLikeNotification is acted on; it carries both flags, so the view
                // is updated in one call.
                if (payloads.last() is PayloadLikeNotification) {
                    val data = payloads.last() as PayloadLikeNotification?
                    holder.setLikeDislikState(data?.isLiked ?: false, data?.enabledNotifications ?: false)
                }
            } else if (item is ShowVideoListModel.CollapsibleHeaderTile) {
                // The payload carries the new index and expanded values, and doExpand receives
                // both.
                if (payloads.last() is PayloadCollapsibleHeader) {
                    val data = payloads.last() as PayloadCollapsibleHeader?
                    holder.doExpand(data?.index ?: 0, data?.expanded ?: false)
                }
            } else if (item is ShowVideoListModel.ComingSoonTile) {
                // getChangePayload sends PayloadComingSoon only when notifications turn on, so
                // isLiked here holds the new enabledNotifications value.
                if (payloads.last() is PayloadComingSoon) {
                    val data = payloads.last() as PayloadComingSoon?
                    holder.setEnabledNotifications(data?.isLiked ?: false, data?.doAnimation ?: false)
                }
            }
        }
    }

    /**
     * The ShowListItem is cast to View for the RecyclerView base class, so every ShowListItem
     * built by getShowListItem must be a View or construction throws ClassCastException. Each
     * update method below checks the concrete view class and does nothing when it doesn't match.
     */
    inner class ViewHolder internal constructor(private val v: ShowListItem): RecyclerView.ViewHolder(v as View) {
     fun bind(itemModel: ShowVideoListModel) {
            v.bindData(itemModel)
        }

        /**
         * Dispatches by concrete view class and calls each class's own setPlayState. Views of any
         * other class, UnknownItem included, ignore the call.
         */
        fun setPlayState(playState: ShowVideoListModel.PlayState) {
            if (v is VideoPreviewTileItem) {
                v.setPlayState(playState)
            } else if (v is VideoTileItem) {
                v.setPlayState(playState)
            } else if (v is MovieThumbnailTileItem) {
                v.setPlayState(playState)
            } else if (v is SpecialThumbnailTileItem) {
                v.setPlayState(playState)
            } else if (v is StreamTileItem) {
                v.setPlayState(playState)
            } else if (v is ClipsTileItem) {
                v.setPlayState(playState)
            }
        }

        /**
         * Only a LikeDislikeItem view takes the new like and notification flags.
         */
        fun setLikeDislikState(isLiked: Boolean, enabledNotifications: Boolean) {
            if (v is LikeDislikeItem)
                v.setLikeNotifcationsSetting(isLiked, enabledNotifications)
        }

        /**
         * Only a CollapsibleHeaderTileItem view is expanded or collapsed; the index is passed
         * through unchanged.
         */
        fun doExpand(index: Int, expanded: Boolean) {
            if (v is CollapsibleHeaderTileItem)
                v.doExpand(index, expanded)
        }

        /**
         * Acts only when enabledNotifications is true. A false value leaves the view as it is,
         * which matches getChangePayload sending no payload when notifications turn off.
         */
        fun setEnabledNotifications(enabledNotifications: Boolean, doAnimation: Boolean) {
            if (v is ComingSoonTileItem && enabledNotifications)
                v.setEnabledNotifications(doAnimation)
        }

        /**
         * Runs after setPlayState for list payloads. Only VideoTileItem, MovieThumbnailTileItem
         * and SpecialThumbnailTileItem take the new video; other views keep just the play state.
         * The mediaId is logged at info level on every call.
         */
        fun setVideoData(video: Video, playState: ShowVideoListModel.PlayState) {
            Timber.i("Video Refreshed for ${video.mediaId}")
            if (v is VideoTileItem) {
                v.setVideoState(video, playState)
            } else if (v is MovieThumbnailTileItem) {
                v.setVideoState(video, playState)
            } else if (v is SpecialThumbnailTileItem) {
                v.setVideoState(video, playState)
            }
        }
    }

    /**
     * Partial-update payload for the like/dislike row, holding the new values of both flags.
     */
    private data class PayloadLikeNotification(
        val isLiked: Boolean,
        val enabledNotifications: Boolean
    )

    /**
     * Partial-update payload for a collapsible header, holding its new index and expanded state.
     */
    private data class PayloadCollapsibleHeader(
        val index: Int,
        val expanded: Boolean
    )

    /**
     * The isLiked field is filled from the new item's enabledNotifications, not from a like state.
     */
    private data class PayloadComingSoon(
        val isLiked: Boolean,
        val doAnimation: Boolean
    )

    /**
     * Passes the list to submitList. committedCallback runs once the diff result has been applied,
     * so the new rows are in place when it runs, and a null list clears the adapter.
     */
    fun setList(list: List<ShowVideoListModel>?, committedCallback: () -> Unit): Unit  = submitList(list) {
        committedCallback()
    }

    companion object {
        /**
         * Because it lives in the companion, the flag is shared by all adapter instances. While
         * true, areItemsTheSame returns false for every pair, so the diff treats the whole list as
         * removed and reinserted and every row gets a full bind. It stays in effect until set back
         * to false.
         */
        var forceRefresh = false
    }

    /**
     * Item identity is decided by class alone, and contents are compared only for the subtypes
     * named in areContentsTheSame.
     */
    class ShowListItemModelDiffCallback : DiffUtil.ItemCallback<ShowVideoListModel>() {
        /**
         * Example: old [Header, VideoTile(a)] and new [Header, VideoTile(b)] match as the same
         * items, and the change from a to b is left to areContentsTheSame.
         */
        override fun areItemsTheSame(oldItem: ShowVideoListModel, newItem: ShowVideoListModel): Boolean {
            return oldItem::class == newItem::class && !forceRefresh
        }

        /**
         * Written as the negation of one OR of per-subtype terms. Since && binds tighter than ||,
         * each term reads "both items are that subtype and a tracked field differs", and only such
         * a term can make the result false. Any other pair, same-class Headers included, counts as
         * unchanged and is not rebound. Example: two StreamTiles differing only in playState give
         * false, while two Headers with different contents give true.
         */
        override fun areContentsTheSame(oldItem: ShowVideoListModel, newItem: ShowVideoListModel): Boolean {
            return !((oldItem is ShowVideoListModel.BingeSpecialVideoTile && newItem is ShowVideoListModel.BingeSpecialVideoTile) &&
                (oldItem.video != newItem.video || oldItem.video.watched != newItem.video.watched ||
                    oldItem.video.requiresAuth != newItem.video.requiresAuth ||  oldItem.playState != newItem.playState) ||

                (oldItem is ShowVideoListModel.BingeMovieVideoTile && newItem is ShowVideoListModel.BingeMovieVideoTile) &&
                (oldItem.video != newItem.video || oldItem.video.watched != newItem.video.watched ||
                    oldItem.video.requiresAuth != newItem.video.requiresAuth ||  oldItem.playState != newItem.playState) ||

                (oldItem is ShowVideoListModel.VideoTile && newItem is ShowVideoListModel.VideoTile) &&
                (oldItem.video != newItem.video || oldItem.video.watched != newItem.video.watched ||
                    oldItem.video.requiresAuth != newItem.video.requiresAuth ||  oldItem.playState != newItem.playState) ||

                (oldItem is ShowVideoListModel.VideoPreviewTile && newItem is ShowVideoListModel.VideoPreviewTile) &&
                (oldItem.video != newItem.video || oldItem.playState != newItem.playState) ||

                (oldItem is ShowVideoListModel.ClipsTile && newItem is ShowVideoListModel.ClipsTile) &&
                (oldItem.clip != newItem.clip || oldItem.playState != newItem.playState) ||

                (oldItem is ShowVideoListModel.StreamTile && newItem is ShowVideoListModel.StreamTile) &&
                (oldItem.playState != newItem.playState) ||

                (oldItem is ShowVideoListModel.LikeDislikeItem && newItem is ShowVideoListModel.LikeDislikeItem) &&
                (oldItem.isLiked != newItem.isLiked || oldItem.isEnabledNotifications != newItem.isEnabledNotifications) ||

                (oldItem is ShowVideoListModel.CollapsibleHeaderTile && newItem is ShowVideoListModel.CollapsibleHeaderTile) &&
                (oldItem.expanded != newItem.expanded || oldItem.index != newItem.index) ||

                (oldItem is ShowVideoListModel.ComingSoonTile && newItem is ShowVideoListModel.ComingSoonTile) &&
                (oldItem.enabledNotifications != newItem.enabledNotifications))
        }

        /**
         * Runs only for pairs judged the same item with different contents. A null return reaches
         * onBindViewHolder as an empty payload list, so the row is fully rebound. That happens,
         * for example, when a VideoTile's video changes with the same play state, or when a
         * CollapsibleHeaderTile changes only its index.
         */
        override fun getChangePayload(oldItem: ShowVideoListModel, newItem: ShowVideoListModel): Any? {
            return when {
                (oldItem is ShowVideoListModel.BingeSpecialVideoTile && newItem is ShowVideoListModel.BingeSpecialVideoTile) &&
                    (oldItem.playState != newItem.playState) -> {
                    // If watched is unchanged, only the PlayState is sent. Otherwise the list
                    // order, PlayState then Video, must match the casts in onBindViewHolder.
                    if (oldItem.video.watched == newItem.video.watched) {
                        newItem.playState
                    } else
                        listOf(newItem.playState, newItem.video)
                }
                (oldItem is ShowVideoListModel.BingeMovieVideoTile && newItem is ShowVideoListModel.BingeMovieVideoTile) &&
                    (oldItem.playState != newItem.playState) -> {
                    // Same rule as the BingeSpecialVideoTile branch above.
                    if (oldItem.video.watched == newItem.video.watched) {
                        newItem.playState
                    } else
                        listOf(newItem.playState, newItem.video)
                }
                (oldItem is ShowVideoListModel.VideoTile && newItem is ShowVideoListModel.VideoTile) &&
                    (oldItem.playState != newItem.playState)  -> {
                    // Same rule as the BingeSpecialVideoTile branch above.
                    if (oldItem.video.watched == newItem.video.watched) {
                        newItem.playState
                    } else
                        listOf(newItem.playState, newItem.video)
                }
                (oldItem is ShowVideoListModel.StreamTile && newItem is ShowVideoListModel.StreamTile) &&
                    (oldItem.playState != newItem.playState)  -> {
                    // Stream tiles track only play state, so the payload is always the bare
                    // PlayState.
                    newItem.playState
                }
                (oldItem is ShowVideoListModel.VideoPreviewTile && newItem is ShowVideoListModel.VideoPreviewTile) &&
                    (oldItem.playState != newItem.playState)  -> {
                    // A preview whose video changed with the same play state gets no payload here
                    // and is fully rebound.
                    newItem.playState
                }
                (oldItem is ShowVideoListModel.ClipsTile && newItem is ShowVideoListModel.ClipsTile) &&
                    (oldItem.playState != newItem.playState)  -> {
                    // A clip change with the same play state gets no payload here and is fully
                    // rebound.
                    newItem.playState
                }
                (oldItem is ShowVideoListModel.LikeDislikeItem &&
                    newItem is ShowVideoListModel.LikeDislikeItem) &&
                    (oldItem.isLiked != newItem.isLiked || oldItem.isEnabledNotifications != newItem.isEnabledNotifications) -> {
                    // Carries both new flags even when only one of them changed.
                    PayloadLikeNotification(newItem.isLiked, newItem.isEnabledNotifications)
                }
                (oldItem is ShowVideoListModel.CollapsibleHeaderTile &&
                    newItem is ShowVideoListModel.CollapsibleHeaderTile) &&
                    (oldItem.expanded != newItem.expanded) -> {
                    // Only a change in expanded yields this payload.
                    PayloadCollapsibleHeader(newItem.index, newItem.expanded)
                }
                (oldItem is ShowVideoListModel.ComingSoonTile && newItem is ShowVideoListModel.ComingSoonTile) &&
                    (oldItem.enabledNotifications != newItem.enabledNotifications) -> {
                    // Turning notifications off returns null, so that row is fully rebound rather
                    // than updated with an animation.
                    if (newItem.enabledNotifications)
                        PayloadComingSoon(newItem.enabledNotifications, newItem.doAnimation)
                    else
                        null
                }
                else -> {
                    // Covers every other content change, such as a video or watched change on a
                    // tile whose play state stayed the same.
                    return null
                }
            }
        }
    }
}
