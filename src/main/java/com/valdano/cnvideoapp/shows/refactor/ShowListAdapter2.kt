/*
 * Feeds a RecyclerView with Tile models by turning each tile subtype into a view type number, then
 * that number into a BaseShowItemView subclass. New lists arrive through setList, and ListAdapter
 * diffs them against the shown list with DiffCallback. Changes in play state, watched status, like
 * and notification flags or header expansion become small payload objects instead of full rebinds.
 * The payload-aware onBindViewHolder reads the newest payload and hands it to ShowViewHolder,
 * which forwards it only to views of a matching type. The companion flag forceRefresh is shared by
 * every instance and makes the diff treat all rows as new.
 */
package com.valdano.cnvideoapp.shows.refactor

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.Tile
import app.model.Video
import com.valdano.cnvideoapp.common.base.Callback
import com.valdano.cnvideoapp.shows.refactor.items.BaseShowItemView
import com.valdano.cnvideoapp.shows.refactor.items.CollapsibleHeaderView
import com.valdano.cnvideoapp.shows.refactor.items.ComingSoonTileView
import com.valdano.cnvideoapp.shows.refactor.items.DividerItemView
import com.valdano.cnvideoapp.shows.refactor.items.EmptyItemView
import com.valdano.cnvideoapp.shows.refactor.items.EmptyItemView2
import com.valdano.cnvideoapp.shows.refactor.items.GameItemView
import com.valdano.cnvideoapp.shows.refactor.items.ImageItemView
import com.valdano.cnvideoapp.shows.refactor.items.LabelItemView
import com.valdano.cnvideoapp.shows.refactor.items.LikeNotificationItemView
import com.valdano.cnvideoapp.shows.refactor.items.LinkItemView
import com.valdano.cnvideoapp.shows.refactor.items.LoginItemView
import com.valdano.cnvideoapp.shows.refactor.items.MoreTileView
import com.valdano.cnvideoapp.shows.refactor.items.PaddingItem
import com.valdano.cnvideoapp.shows.refactor.items.PaddingItemView
import com.valdano.cnvideoapp.shows.refactor.items.PlaceholderItemView
import com.valdano.cnvideoapp.shows.refactor.items.PreviewItemView
import com.valdano.cnvideoapp.shows.refactor.items.ShowCardView
import com.valdano.cnvideoapp.shows.refactor.items.ShowLinkItemView
import com.valdano.cnvideoapp.shows.refactor.items.StreamCardView
import com.valdano.cnvideoapp.shows.refactor.items.SummaryItemView
import com.valdano.cnvideoapp.shows.refactor.items.UpNextClipItem
import com.valdano.cnvideoapp.shows.refactor.items.VideoCardView
import com.valdano.cnvideoapp.shows.refactor.items.VideoItemView
import timber.log.Timber

/**
 * The class is open, and getShowListItem is internal open, so a subclass can swap the view built
 * for a type number while keeping this diffing and payload handling.
 */
open class ShowListAdapter2 : ListAdapter<Tile, ShowListAdapter2.ShowViewHolder>(DiffCallback()) {

    /**
     * Sent to a ComingSoonTile row. isLiked is filled from the tile's enabledNotifications, and
     * the holder acts only when it is true.
     */
    private data class PayloadComingSoon(val isLiked: Boolean, val doAnimation: Boolean)
    /**
     * Sent to a LikeDislikeItem row when its liked or notification flag changes. Being a data
     * class, two payloads with the same flags are equal.
     */
    private data class PayloadLikeNotification(val isLiked: Boolean, val enabledNotifications: Boolean)
    /**
     * Sent to a CollapsibleHeaderTile row when its expanded flag flips, carrying the new index
     * with it.
     */
    private data class PayloadCollapsibleHeader(val index: Int, val expanded: Boolean)

    /**
     * The numbers here must match the branches in getShowListItem. For example, a Tile.Header
     * yields 1, which builds a SummaryItemView. Any tile not listed gets Int.MAX_VALUE, which
     * falls to the else branch there and becomes an EmptyItemView.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is Tile.LikeDislikeItem-> 0
            is Tile.Header -> 1
            is Tile.VideoTile -> 2
            is Tile.SpacerTile -> 3
            is Tile.EmptyTile -> 4
            is Tile.SeeMoreTile -> 5
            is Tile.BackToAllVideosBtn -> 6
            is Tile.PlaceholderTile -> 7
            is Tile.GameTile -> 8
            is Tile.LoadingTile -> 9
            is Tile.CollectionsTile -> 10
            is Tile.ClipsTile -> 11
            is Tile.CollapsibleHeaderTile -> 12
            is Tile.BlankTile -> 13
            is Tile.FeaturedGroupHeader -> 14
            is Tile.LoginMoreTile -> 15
            is Tile.DividerTile -> 16
            is Tile.StreamTile -> 17
            is Tile.VideoPreviewTile -> 18
            is Tile.ComingSoonTile -> 19
            else -> Int.MAX_VALUE
        }
    }


    /**
     * Called once for each new holder, and the result is passed to ShowViewHolder. Each view is
     * built with the parent's context only, and it gets its data later through bind or a payload.
     */
    internal open fun getShowListItem(parent: ViewGroup, viewType: Int): BaseShowItemView {
        return when (viewType) {
            0 -> {
                LikeNotificationItemView(parent.context)
            }
            1 -> {
                SummaryItemView(parent.context)
            }
            2 -> {
                VideoItemView(parent.context)
            }
            3 -> {
                PlaceholderItemView(parent.context)
            }
            4 -> {
                PaddingItemView(parent.context)
            }
            5 -> {
                LinkItemView(parent.context)
            }
            6 -> {
                ShowLinkItemView(parent.context)
            }
            7 -> {
                LoginItemView(parent.context)
            }
            8 -> {
                GameItemView(parent.context)
            }
            9 -> {
                DividerItemView(parent.context)
            }
            10 -> {
                MoreTileView(parent.context)
            }
            11 -> {
                UpNextClipItem(parent.context)
            }
            12 -> {
                CollapsibleHeaderView(parent.context)
            }
            13 -> {
                PaddingItem(parent.context)
            }
            14 -> {
                ImageItemView(parent.context)
            }
            15 -> {
                LabelItemView(parent.context)
            }
            16 -> {
                EmptyItemView2(parent.context)
            }
            17 -> {
                StreamCardView(parent.context)
            }
            18 -> {
                PreviewItemView(parent.context)
            }
            19 -> {
                ComingSoonTileView(parent.context)
            }
            else -> {
                // Reached for Int.MAX_VALUE and for any number outside 0 to 19.
                EmptyItemView(parent.context)
            }
        }
    }


    /**
     * submitList diffs on a background thread. The callback runs only after the new list is
     * committed, so code that reads item positions should wait for it. Passing null clears the
     * list.
     */
    fun setList(list: List<Tile>?, committedCallback: Callback) {
        submitList(list) {
            committedCallback.invoke()
        }
    }


    /**
     * Nested, not inner, so ListAdapter can build it before any adapter instance exists. It reads
     * the shared forceRefresh through the companion object.
     */
    class DiffCallback : DiffUtil.ItemCallback<Tile>() {
        /**
         * DiffUtil calls this only for pairs that areItemsTheSame has matched, meaning the same
         * class. Each block compares the fields its tile type shows. Any pair of a type not
         * checked here, such as two Tile.Header tiles, counts as unchanged and is never rebound.
         */
        override fun areContentsTheSame(oldItem: Tile, newItem: Tile): Boolean {
            if (oldItem is Tile.BingeSpecialVideoTile && newItem is Tile.BingeSpecialVideoTile) {
                // For example, a VideoTile whose playState goes from one value to another returns
                // false here, and getChangePayload then decides how small the rebind can be.
                if (oldItem.video != newItem.video
                        || oldItem.video.watched != newItem.video.watched
                        || oldItem.video.requiresAuth != newItem.video.requiresAuth
                        || oldItem.playState != newItem.playState) {
                    return false
                }
            }

            if (oldItem is Tile.BingeMovieVideoTile && newItem is Tile.BingeMovieVideoTile) {
                if (oldItem.video != newItem.video
                        || oldItem.video.watched != newItem.video.watched
                        || oldItem.video.requiresAuth != newItem.video.requiresAuth
                        || oldItem.playState != newItem.playState) {
                    return false
                }
            }

            if (oldItem is Tile.VideoTile && newItem is Tile.VideoTile) {
                if (oldItem.video != newItem.video
                        || oldItem.video.watched != newItem.video.watched
                        || oldItem.video.requiresAuth != newItem.video.requiresAuth
                        || oldItem.playState != newItem.playState) {
                    return false
                }
            }

            if (oldItem is Tile.VideoPreviewTile && newItem is Tile.VideoPreviewTile) {
                // Preview tiles compare only the video and play state, with no separate watched or
                // auth checks.
                if (oldItem.video != newItem.video || oldItem.playState != newItem.playState) {
                    return false
                }
            }

            if (oldItem is Tile.ClipsTile && newItem is Tile.ClipsTile) {
                if (oldItem.clip != newItem.clip || oldItem.playState != newItem.playState) {
                    return false
                }
            }

            if (oldItem is Tile.LikeDislikeItem && newItem is Tile.LikeDislikeItem) {
                if (oldItem.isLiked != newItem.isLiked
                        || oldItem.isEnabledNotifications != newItem.isEnabledNotifications) {
                    return false
                }
            }

            if (oldItem is Tile.CollapsibleHeaderTile && newItem is Tile.CollapsibleHeaderTile) {
                // Unlike getChangePayload, a change of index alone also counts as changed here.
                // With no payload for that case, the row gets a full bind.
                if (oldItem.expanded != newItem.expanded || oldItem.index != newItem.index) {
                    return false
                }
            }

            // Stream tiles are compared only by play state, so other stream field changes do not
            // rebind the row.
            if (oldItem is Tile.StreamTile && newItem is Tile.StreamTile) {
                if (oldItem.playState != newItem.playState) {
                    return false
                }
            }

            if (oldItem is Tile.ComingSoonTile && newItem is Tile.ComingSoonTile) {
                if (oldItem.enabledNotifications != newItem.enabledNotifications) {
                    return false
                }
            }
            return true
        }

        /**
         * Identity is only the tile class, so two VideoTiles at matching spots are the same item
         * even when they hold different videos. Their contents check then decides the rebind.
         * While forceRefresh is true, every pair is different, so every row is removed and
         * inserted again.
         */
        override fun areItemsTheSame(oldItem: Tile, newItem: Tile): Boolean {
            return oldItem.javaClass == newItem.javaClass && !forceRefresh
        }

        /**
         * Runs only for pairs that are the same item but have changed contents. A null return
         * means no payload, and the row gets a full bind. The blocks run in order, and the first
         * one that returns wins. The shape of each return value must match what the payload
         * onBindViewHolder casts it to.
         */
        override fun getChangePayload(oldItem: Tile, newItem: Tile): Any? {

            if (oldItem is Tile.BingeSpecialVideoTile && newItem is Tile.BingeSpecialVideoTile) {
                if (oldItem.playState != newItem.playState) {
                    // If the watched flag is unchanged, the new play state is enough. Otherwise
                    // the list holds the play state first and the video second. For example,
                    // watched going from false to true while playState changes gives listOf(state,
                    // video).
                    return if (oldItem.video.watched == newItem.video.watched) {
                        newItem.playState
                    } else {
                        listOf(newItem.playState, newItem.video)
                    }
                }
            }

            if (oldItem is Tile.BingeMovieVideoTile && newItem is Tile.BingeMovieVideoTile) {
                if (oldItem.playState != newItem.playState) {
                    return if (oldItem.video.watched == newItem.video.watched) {
                        newItem.playState
                    } else {
                        listOf(newItem.playState, newItem.video)
                    }
                }
            }


            if (oldItem is Tile.VideoTile && newItem is Tile.VideoTile) {
                if (oldItem.playState != newItem.playState) {
                    return if (oldItem.video.watched == newItem.video.watched) {
                        newItem.playState
                    } else {
                        listOf(newItem.playState, newItem.video)
                    }
                }
            }


            // Stream, preview and clip tiles never send the video, only the new play state.
            if (oldItem is Tile.StreamTile && newItem is Tile.StreamTile) {
                if (oldItem.playState != newItem.playState) {
                    return newItem.playState
                }
            }

            if (oldItem is Tile.VideoPreviewTile && newItem is Tile.VideoPreviewTile) {
                if (oldItem.playState != newItem.playState) {
                    return newItem.playState
                }
            }

            if (oldItem is Tile.ClipsTile && newItem is Tile.ClipsTile) {
                if (oldItem.playState != newItem.playState) {
                    return newItem.playState
                }
            }


            // The payload carries both flags, even if only one changed, so the view can set both
            // in one call.
            if (oldItem is Tile.LikeDislikeItem && newItem is Tile.LikeDislikeItem) {
                if (oldItem.isLiked != newItem.isLiked
                        || oldItem.isEnabledNotifications != newItem.isEnabledNotifications) {
                    return PayloadLikeNotification(newItem.isLiked, newItem.isEnabledNotifications)
                }
            }

            if (oldItem is Tile.CollapsibleHeaderTile && newItem is Tile.CollapsibleHeaderTile) {
                // Only an expanded flip gives a payload. A change of index alone returns null and
                // leads to a full bind.
                if (oldItem.expanded != newItem.expanded) {
                    return PayloadCollapsibleHeader(newItem.index, newItem.expanded)
                }
            }

            if (oldItem is Tile.ComingSoonTile && newItem is Tile.ComingSoonTile) {
                // A payload is sent only when notifications switch on. Switching them off returns
                // null and triggers a full bind through bindData.
                if (oldItem.enabledNotifications != newItem.enabledNotifications && newItem.enabledNotifications) {
                    return PayloadComingSoon(newItem.enabledNotifications, newItem.doAnimation)
                }
            }

            // Reached when the changed fields have no payload form, for example a VideoTile whose
            // requiresAuth changed but whose playState did not.
            return null
        }
    }


    /**
     * Each update method checks the concrete view type and does nothing for other views, so a
     * payload that reaches an unsupported view is dropped quietly.
     */
    inner class ShowViewHolder(private val view: BaseShowItemView) : RecyclerView.ViewHolder(view) {
        fun bind(itemModel: Tile) {
            view.bindData(itemModel)
        }

        fun doExpand(index: Int, expanded: Boolean) {
            (view as? CollapsibleHeaderView)?.doExpand(index, expanded)
        }

        fun setEnabledNotifications(isLiked: Boolean, doAnimation: Boolean) {
            // Nothing happens when isLiked is false. getChangePayload never sends that value,
            // because it sends this payload only when notifications turn on.
            if (isLiked && view is ComingSoonTileView) {
                (view as ComingSoonTileView).setEnabledNotifications(doAnimation)
            }
        }

        fun setLikeDislikState(liked: Boolean, enabledNotifications: Boolean) {
            if (view is LikeNotificationItemView) {
                view.setLikeNotifcationsSetting(liked, enabledNotifications)
            }
        }

        /**
         * Views outside this list ignore play state updates.
         */
        fun setPlayState(playState: Tile.PlayState) {
            when (view) {
                is PreviewItemView -> view.setPlayState(playState)
                is VideoItemView -> view.setPlayState(playState)
                is VideoCardView -> view.setPlayState(playState)
                is ShowCardView -> view.setPlayState(playState)
                is StreamCardView -> view.setPlayState(playState)
                is UpNextClipItem -> view.setPlayState(playState)
            }
        }

        /**
         * Only video and card views refresh their video. Stream, preview and clip views get the
         * play state alone through setPlayState.
         */
        fun setVideoData(video: Video, playState: Tile.PlayState) {
            Timber.i("Video Refreshed for ${video.mediaId}")
            when (view) {
                is VideoItemView -> view.setVideoState(video, playState)
                is VideoCardView -> view.setVideoState(video, playState)
                is ShowCardView -> view.setVideoState(video, playState)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowViewHolder {
        return ShowViewHolder(getShowListItem(parent, viewType))
    }

    override fun onBindViewHolder(holder: ShowViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * An empty payload list means a full bind. Otherwise only the newest payload is applied, when
     * RecyclerView has merged several payloads for the row.
     */
    override fun onBindViewHolder(holder: ShowViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty list means a plain bind, for instance on first display or when getChangePayload
        // returned null.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // RecyclerView may merge several payloads for one row. Only the last one is used,
            // which is the newest value.
            when (getItem(position)) {
                is Tile.VideoPreviewTile, is Tile.BingeMovieVideoTile, is Tile.BingeSpecialVideoTile, is Tile.VideoTile, is Tile.StreamTile, is Tile.ClipsTile -> {
                    // A list payload carries the new play state followed by the refreshed video
                    if (payloads.last() is List<*>) {
                        // The element order, state then video, comes from getChangePayload. The
                        // play state is set first, then setVideoData passes it again together with
                        // the video.
                        val list = payloads.last() as List<*>
                        holder.setPlayState(list[0] as Tile.PlayState)
                        holder.setVideoData(list[1] as Video, list[0] as Tile.PlayState)
                    } else {
                        // Any payload that is not a list is taken to be a bare Tile.PlayState, as
                        // getChangePayload returns for these tile types.
                        holder.setPlayState(payloads.last() as Tile.PlayState)
                    }
                }
                is Tile.LikeDislikeItem -> {
                    val payload = payloads.last()
                    // A payload of another type is ignored, and the row keeps its current look.
                    if (payload is PayloadLikeNotification) {
                        holder.setLikeDislikState(payload.isLiked, payload.enabledNotifications)
                    }
                }
                is Tile.CollapsibleHeaderTile -> {
                    val payload = payloads.last()
                    if (payload is PayloadCollapsibleHeader) {
                        holder.doExpand(payload.index, payload.expanded)
                    }

                }
                is Tile.ComingSoonTile -> {
                    val payload = payloads.last()
                    if (payload is PayloadComingSoon) {
                        holder.setEnabledNotifications(payload.isLiked, payload.doAnimation)
                    }
                }
                else -> {}
            }
        }
    }

    companion object {
        /**
         * Set by callers before a submit to force a full redraw. It lives on the companion, so it
         * affects every adapter instance and stays set until it is reset.
         */
        var forceRefresh = false
    }
}
