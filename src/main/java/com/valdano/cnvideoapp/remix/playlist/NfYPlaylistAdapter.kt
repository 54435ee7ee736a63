/*
 * Builds the tiles of a playlist row and shows them in a RecyclerView. A RemixPlaylistVideos model
 * is turned into a list of ViewVideoTileData on a computation thread, then handed to ListAdapter
 * on the main thread, which diffs it against the current list. RemixShowDiffCallback decides which
 * tiles are the same item and which changed, and sends a VideoTileChangePayload for changed ones.
 * The payload bind path applies only playing, watched, progress, colour and notification state
 * without resetting tile data. Each tile kind has a view type number, a custom view and a branch
 * in ViewHolder.bind, and MarginDecoration adds horizontal spacing that is wider at both ends.
 */
package com.valdano.cnvideoapp.remix.playlist

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.getBgColor
import app.model.RemixPlaylistVideos
import app.model.Video
import com.valdano.cnvideoapp.remix.model.ViewVideoTileData
import com.valdano.cnvideoapp.remix.playlist.ui.ComingSoonTile
import com.valdano.cnvideoapp.remix.playlist.ui.LoginTile
import com.valdano.cnvideoapp.remix.playlist.ui.NfyVideoTile
import com.valdano.cnvideoapp.remix.playlist.ui.SeeMoreTile
import com.valdano.cnvideoapp.remix.playlist.ui.ShowBreakTile
import com.valdano.cnvideoapp.remix.playlist.ui.ShowFirstTile
import com.valdano.cnvideoapp.remix.playlist.ui.ShowVideoTile
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.math.roundToInt

/**
 * Each handler receives a value taken from the bound tile: clickHandler gets the tile's index,
 * seeMoreClickHandler its url, and comingSoonClickHandler its showId.
 */
class NfYPlaylistAdapter(
    val clickHandler: ((playListIndex: Int) -> Unit),
    val seeMoreClickHandler: ((url: String) -> Unit),
    val comingSoonClickHandler: ((showId: String) -> Unit)
) :
    ListAdapter<ViewVideoTileData, NfYPlaylistAdapter.ViewHolder>(RemixShowDiffCallback()) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * A partial bind applies every payload in turn, so the last one wins. Each holder setter
     * ignores view kinds it does not support. An empty payload list falls back to a full bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            payloads.forEach { payload ->
                val myPayload = payload as VideoTileChangePayload
                holder.play(myPayload.isPlaying)
                holder.watched(myPayload.isWatched)
                holder.progress(myPayload.progress)
                holder.setBgColor(myPayload.bgColor)
                holder.setComingSoonNotifcationsEnabled(myPayload.comingSoonNotificationsEnabled)
            }
            val myPayload = payloads[0] as VideoTileChangePayload
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so it compiles only while it covers every ViewVideoTileData
        // subtype. Its numbers must match the branches in onCreateViewHolder.
        return when (getItem(position)) {
            is ViewVideoTileData.NfyVideoTile -> 0
            is ViewVideoTileData.ShowVideoTile -> 1
            is ViewVideoTileData.ShowBreakTile -> 2
            is ViewVideoTileData.ShowFirstTile -> 3
            is ViewVideoTileData.SeeMoreTile -> 4
            is ViewVideoTileData.LoginTile -> 5
            is ViewVideoTileData.ComingSoonTile -> 6
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewItem: View = when (viewType) {
            0 -> NfyVideoTile(parent.context)
            1 -> ShowVideoTile(parent.context)
            2 -> ShowBreakTile(parent.context)
            3 -> ShowFirstTile(parent.context)
            4 -> SeeMoreTile(parent.context)
            5 -> LoginTile(parent.context)
            6 -> ComingSoonTile(parent.context)
            else -> View(parent.context)
        }
        viewItem.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return ViewHolder(viewItem)
    }

    fun submitList(item: RemixPlaylistVideos) {
        // The conversion runs on a computation thread and the list is submitted on the main
        // thread. The error consumer does nothing, so a failed conversion leaves the current list
        // on screen.
        toVideoTileData(item)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ submitList(it) }) {}
    }

    /**
     * Scans the current list in order and returns the first playing position, or -1 when no tile
     * is playing or the list is empty.
     */
    fun findPlayingItemPosition(): Int {
        for (i in 0..itemCount - 1) {
            val item = getItem(i)
            if (item.isPlaying) {
                return i
            }
        }
        return -1
    }

    // Without a series the playlist shows plain NfY tiles (intros skipped); a series gets
    // coming-soon, logo, latest episodes, the rest after a break, then login and see-more tiles.
    private fun toVideoTileData(item: RemixPlaylistVideos): Single<List<ViewVideoTileData>> =
        Single.fromCallable {
            // A null or empty series id picks the plain branch. For example, videos [A, INTRO, B]
            // give two NfyVideoTiles that keep A's and B's own index values, not their list
            // positions. A null videoList gives an empty list.
            if (item?.seriesTitleId.isNullOrEmpty()) item?.videoList
                ?.filter { it.video.type != Video.VideoType.INTRO }
                ?.map {
                    ViewVideoTileData.NfyVideoTile(
                        it.isPlaying,
                        it.isWatched,
                        getBgColor(it.index),
                        it.index,
                        it.video,
                        it.video.progress
                    )
                } ?: emptyList()
            else {
                val videoLst = mutableListOf<ViewVideoTileData>()
                // When there is a coming-soon entry, it always comes first.
                item?.comingSoon?.let {
                    videoLst.add(
                        ViewVideoTileData.ComingSoonTile(
                            it.thumbnailUrl,
                            it.title,
                            it.showId,
                            it.notifcationsEnabled
                        )
                    )
                }
                // A blank logo url adds no logo tile.
                if (item?.logourl?.isNotBlank() == true) {
                    videoLst.add(ViewVideoTileData.ShowFirstTile(item.logourl))
                }
                // Takes at most the first five videos: a size of 3 slices 0..2, a size of 8 slices
                // 0..4, and a size of 0 gives the empty range 0..-1. The tile index is the
                // position in videoList, and only the first tile gets the FIRST_LATEST header.
                videoLst.addAll(item?.videoList?.slice(
                    0..Math.min(
                        item.videoList.size - 1,
                        4
                    )
                )?.mapIndexed { i, item ->
                    ViewVideoTileData.ShowVideoTile(
                        item.isPlaying,
                        item.isWatched,
                        i,
                        item.video,
                        if (i == 0) ShowVideoTile.HeaderCategoryType.FIRST_LATEST else ShowVideoTile.HeaderCategoryType.NONE,
                        item.video.progress
                    )
                } ?: emptyList())
                // Only lists longer than five get a break tile followed by the remaining videos.
                // For a size of 8, the tiles get indices 5, 6 and 7 (i + 5), and the one with
                // index 5 carries the ALL_EPISODES header.
                if ((item?.videoList?.size ?: 0) > 5) {
                    item?.let { it ->
                        videoLst += listOf(ViewVideoTileData.ShowBreakTile) + it.videoList.slice(
                            5..(it.videoList.size - 1)
                        ).mapIndexed { i, video ->
                            ViewVideoTileData.ShowVideoTile(
                                video.isPlaying,
                                video.isWatched,
                                i + 5,
                                video.video,
                                if (i == 0) ShowVideoTile.HeaderCategoryType.ALL_EPISODES else ShowVideoTile.HeaderCategoryType.NONE,
                                video.video.progress
                            )
                        }
                    }
                }
                item?.login?.let {
                    videoLst += ViewVideoTileData.LoginTile(it.text, it.allowLoginAction)
                }
                item?.seeMore?.let {
                    videoLst += listOf(
                        ViewVideoTileData.SeeMoreTile(
                            it.url,
                            it.title
                        )
                    )
                }
                // The order is: coming soon, logo, up to five latest, break and the rest, login,
                // see more.
                videoLst
            }
        }

    /**
     * bind branches on the view's class and casts the model to match. This holds only because
     * getItemViewType and onCreateViewHolder pair each model type with its view.
     */
    inner class ViewHolder(private val viewItem: View) :
        RecyclerView.ViewHolder(viewItem) {

        fun bind(model: ViewVideoTileData) {
            when (viewItem) {
                is NfyVideoTile -> {
                    val item = model as ViewVideoTileData.NfyVideoTile
                    // The listener captures the model from this bind, so a later full bind
                    // replaces it with the new index.
                    viewItem.setOnClickListener {
                        clickHandler((model as ViewVideoTileData.NfyVideoTile).index)
                    }
                    (viewItem as NfyVideoTile).setData(
                        item.video.remixCharacterImgUrl,
                        item.video.thumbnailUrl ?: "",
                        item.video.seasonText + "\n" + item.video.title,
                        item.video.durationInMillis
                    )
                    // Applies state through the same setters the payload path uses, so a full bind
                    // and a partial bind leave the tile in the same state.
                    play(model.isPlaying)
                    watched(model.isWatched)
                    progress(model.progress)
                    setBgColor(model.bgColor)
                }
                is ShowVideoTile -> {
                    val item = model as ViewVideoTileData.ShowVideoTile
                    viewItem.setOnClickListener {
                        clickHandler((model as ViewVideoTileData.ShowVideoTile).index)
                    }
                    (viewItem as ShowVideoTile).setData(
                        item.video.thumbnailUrl ?: "",
                        item.video.seasonText,
                        item.video.title,
                        item.categoryType,
                        item.video.durationInMillis
                    )
                    // ShowVideoTile gets no background colour, because setBgColor acts only on
                    // NfyVideoTile.
                    play(model.isPlaying)
                    watched(model.isWatched)
                    progress(model.progress)
                }
                is ShowFirstTile -> {
                    val item = model as ViewVideoTileData.ShowFirstTile
                    (viewItem as ShowFirstTile).setData(item.url)
                }
                is SeeMoreTile -> {
                    val item = model as ViewVideoTileData.SeeMoreTile
                    (viewItem as SeeMoreTile).setShowText(item.title)
                    viewItem.setOnClickListener {
                        seeMoreClickHandler?.invoke((model as ViewVideoTileData.SeeMoreTile).url)
                    }
                }
                is LoginTile -> {
                    val item = model as ViewVideoTileData.LoginTile
                    (viewItem as LoginTile).setText(item.text)
                }
                is ComingSoonTile -> {
                    val item = model as ViewVideoTileData.ComingSoonTile
                    (viewItem as ComingSoonTile).setData(item.url, item.title, item.notificationsEnabled)
                    // The handler is called only while the tile is not selected, meaning
                    // notifications are not yet on. The animation runs on every click.
                    viewItem.setOnClickListener {
                        val tile = it as ComingSoonTile
                        if (!tile.isSelected) comingSoonClickHandler.invoke((model as ViewVideoTileData.ComingSoonTile).showId)
                        tile.animateNotifcationsOn()
                    }
                }
            }
        }

        /**
         * The playing state is shown as the selected state, and only on the two video tile kinds.
         */
        fun play(isPlaying: Boolean) {
            when (viewItem) {
                is NfyVideoTile -> {
                    viewItem.setSelected(isPlaying)
                }
                is ShowVideoTile -> {
                    viewItem.setSelected(isPlaying)
                }
            }
        }

        fun watched(isWatched: Boolean) {
            when (viewItem) {
                is NfyVideoTile -> {
                    viewItem.isWatched = isWatched
                }
                is ShowVideoTile -> {
                    viewItem.setWatched(isWatched)
                }
            }
        }

        fun progress(progress: Long) {
            when (viewItem) {
                is NfyVideoTile -> {
                    viewItem.setProgress(progress)
                }
                is ShowVideoTile -> {
                    viewItem.setProgress(progress)
                }
            }
        }

        fun setBgColor(color: Int) {
            when (viewItem) {
                is NfyVideoTile -> {
                    viewItem.setBgColor(color)
                }
            }
        }

        /**
         * The selected state of a ComingSoonTile mirrors notificationsEnabled. The click listener
         * in bind reads it to decide whether to call comingSoonClickHandler.
         */
        fun setComingSoonNotifcationsEnabled(enabled: Boolean) {
            when (viewItem) {
                is ComingSoonTile -> {
                    viewItem.setSelected(enabled)
                }
            }
        }
    }

    class MarginDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            // Each tile gets 24 * SCALE on both sides. The first tile's left side and the last
            // tile's right side get 64 * SCALE instead; with a SCALE of 1.5, that is 36 and 96. In
            // a one-item list, only the first rule applies, so its right side stays at 24 * SCALE.
            // The !! means the RecyclerView must have an adapter set.
            outRect.right = (24 * SCALE).roundToInt()
            outRect.left = (24 * SCALE).roundToInt()
            val adapterPostion = parent.getChildAdapterPosition(view)
            if (adapterPostion == 0) {
                outRect.left = (SCALE * 64).roundToInt()
            } else if (adapterPostion + 1 == parent.adapter!!.itemCount) {
                outRect.right = (SCALE * 64).roundToInt()
            }
        }
    }

    class RemixShowDiffCallback : DiffUtil.ItemCallback<ViewVideoTileData>() {
        /**
         * Old and new items must be the same class. Video tiles also match on mediaId and index,
         * and ShowVideoTile also on categoryType; the logo tile matches on url and the see-more
         * tile on full equality. Break, login and coming-soon tiles of the same class always count
         * as the same item.
         */
        override fun areItemsTheSame(
            oldItem: ViewVideoTileData,
            newItem: ViewVideoTileData
        ): Boolean = newItem::class.java == oldItem::class.java && when (newItem) {
            is ViewVideoTileData.NfyVideoTile ->
                newItem.video.mediaId == (oldItem as ViewVideoTileData.NfyVideoTile).video.mediaId &&
                        newItem.index == (oldItem as ViewVideoTileData.NfyVideoTile).index
            is ViewVideoTileData.ShowVideoTile ->
                newItem.video.mediaId == (oldItem as ViewVideoTileData.ShowVideoTile).video.mediaId &&
                        newItem.index == (oldItem as ViewVideoTileData.ShowVideoTile).index &&
                        newItem.categoryType == (oldItem as ViewVideoTileData.ShowVideoTile).categoryType
            is ViewVideoTileData.ShowFirstTile ->
                newItem.url == (oldItem as ViewVideoTileData.ShowFirstTile).url
            is ViewVideoTileData.SeeMoreTile -> newItem == oldItem
            else -> true
        }

        /**
         * Only the shared state fields are compared, plus notificationsEnabled for coming-soon
         * tiles. A change to any other field, such as a title, does not count as a change and does
         * not rebind the tile.
         */
        override fun areContentsTheSame(
            oldItem: ViewVideoTileData,
            newItem: ViewVideoTileData
        ): Boolean =
            oldItem.isPlaying == newItem.isPlaying &&
                    oldItem.isWatched == newItem.isWatched &&
                    oldItem.progress == newItem.progress &&
                    oldItem.bgColor == newItem.bgColor &&
                    !(oldItem is ViewVideoTileData.ComingSoonTile && newItem is ViewVideoTileData.ComingSoonTile && newItem.notificationsEnabled != oldItem.notificationsEnabled)

        /**
         * The payload carries the new values. For tiles that are not coming-soon tiles, the
         * notification flag is always false, which has no effect because only ComingSoonTile
         * reacts to it.
         */
        override fun getChangePayload(
            oldItem: ViewVideoTileData,
            newItem: ViewVideoTileData
        ): VideoTileChangePayload {
            return VideoTileChangePayload(
                newItem.isPlaying,
                newItem.isWatched,
                newItem.progress,
                newItem.bgColor,
                if (newItem is ViewVideoTileData.ComingSoonTile) newItem.notificationsEnabled else false
            )
        }
    }

    /**
     * Holds the state that a partial bind writes to a tile without calling bind.
     */
    data class VideoTileChangePayload(
        val isPlaying: Boolean,
        val isWatched: Boolean,
        val progress: Long,
        val bgColor: Int,
        val comingSoonNotificationsEnabled: Boolean
    )
}
