/*
 * Shows playlist rows of video tiles in a leanback rows fragment and keeps them in sync with new
 * playlist data. `submitList` turns a `TvPlaylistVideos` into per-row tile data on a computation
 * thread, then `setData` on the main thread either rebuilds every row or diffs tiles into the
 * existing row adapters through `VideoTileDiffCallback`. Clicks go to
 * `MainViewModel.selectVideoTile`, and the view model's overlay-visible value slides the whole
 * view up or down. `onCreateView` wires the adapters and `onActivityCreated` creates
 * `videoPresenter` and both view models, so `submitList` and the click handler must only run after
 * `onActivityCreated`.
 */
package com.valdano.cnvideoapp.tv.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.getBgColor
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.tv.TvHeader
import com.valdano.cnvideoapp.domain.entities.tv.TvPlaylistVideoListRow
import com.valdano.cnvideoapp.domain.entities.tv.TvPlaylistVideos
import com.valdano.cnvideoapp.tv.main.MainViewModel
import com.valdano.cnvideoapp.tv.main.auth.AuthViewModel
import com.valdano.cnvideoapp.tv.main.model.ViewVideoTile
import com.valdano.cnvideoapp.tv.main.model.ViewVideoTileRowData
import com.valdano.cnvideoapp.tv.main.overlay.playlist.HeaderPresenter
import com.valdano.cnvideoapp.tv.main.overlay.tile.ShowVideoTile
import com.valdano.cnvideoapp.tv.main.overlay.tile.VideoHolder
import com.valdano.cnvideoapp.tv.main.overlay.tile.VideoPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

abstract class BaseVideosTileFragment : RowsSupportFragment(), OnItemViewClickedListener, OnItemViewSelectedListener {

    protected lateinit var mainViewModel: MainViewModel
    protected lateinit var authViewModel: AuthViewModel
    private lateinit var videoPresenter: VideoPresenter
    /**
     * The constructor argument is leanback's focus zoom factor for tiles in these rows.
     */
    private val listRowPresenter = ListRowPresenter(4)
    /**
     * Holds one `ListRow` per data row, and each row's adapter is an `ArrayObjectAdapter` of
     * `VideoHolder`s; `setData` and `haveItemCountChanged` cast on that assumption.
     */
    private val mRowsAdapter = ArrayObjectAdapter(listRowPresenter)
    /**
     * Copied into every tile built in `toVideoTileData`; subclasses override it to hide the status
     * icon.
     */
    open val showStatusIcon = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // Runs after the superclass has inflated the view, so `root` exists for padding and focus
        // setup.
        init(root)
        return root
    }

    private fun init(root: View?) {
        setPadding(root)
        onItemViewClickedListener = this
        onItemViewSelectedListener = this
        adapter = mRowsAdapter
        // Pressing up from anywhere in the rows moves focus to the login button.
        root?.nextFocusUpId = R.id.loginBtn
        listRowPresenter.setHeaderPresenter(HeaderPresenter())
        // Each `ListRow` is laid out as a single horizontal line of tiles.
        listRowPresenter.setNumRows(1)
        listRowPresenter.setShadowEnabled(false)
        listRowPresenter.setSelectEffectEnabled(false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws when the fragment is not attached to an activity, since the presenter and view
        // models all need it.
        val activity = activity ?: throw Exception("Invalid Activity")
        videoPresenter = VideoPresenter(activity)
        // These lambdas read `mainViewModel` and `authViewModel`, which are assigned just below;
        // they are only safe because the presenter calls them later.
        videoPresenter.getNextUpHandler = { getNextUpHandler() }
        videoPresenter.onTileSelectedHandler = { onTileSelected(it) }
        // Both view models are scoped to the activity, so their state is shared with other
        // fragments of the same activity.
        mainViewModel = ViewModelProviders.of(activity).get(MainViewModel::class.java)
        authViewModel = ViewModelProviders.of(activity).get(AuthViewModel::class.java)
        // Observed with this fragment's lifecycle; null emissions are ignored.
        mainViewModel.getOverlayVisible().observe(this, Observer { overlayVisible ->
            overlayVisible?.let {
                setOverlayVisible(it.isVisible)
            }
        })
    }

    /**
     * Gives the view id that focus should move to next from a tile: the like-this-show button when
     * the selected header is a single-property show, otherwise the privacy button if logged in or
     * the login button if not.
     */
    private fun getNextUpHandler(): Int {
        val tvHeader = mainViewModel.getSelectedHeader()?.tvHeader
        return if (tvHeader is TvHeader.Show && !tvHeader.show.isMultiProperty) {
            R.id.likeThisShowMain
        } else {
            if (authViewModel.isLoggedIn()) {
                R.id.privacyBtn
            } else {
                R.id.loginBtn
            }
        }
    }

    private fun onTileSelected(tileViewId: Int) {
        mainViewModel.setLastSelectedTileViewId(tileViewId)
    }

    /**
     * Values are raw pixels, in the order left, top, right, bottom; subclasses may override for
     * their own layout.
     */
    open fun setPadding(view: View?) {
        view?.setPadding(140, 94, 200, 235)
    }

    /**
     * Errors from the conversion are swallowed, and the subscription is not kept, so it is not
     * disposed when the fragment goes away.
     */
    protected fun submitList(sameShow: Boolean = true, item: TvPlaylistVideos) {
        toVideoTileData(item)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ setData(sameShow, it) }, { /*ignore*/ })
    }

    /**
     * Rows are rebuilt from scratch when `sameShow` is false or any row or tile count differs;
     * otherwise each row is updated in place. Example: existing rows of 5, 5 and 2 tiles with new
     * data of 5, 5 and 2 are diffed row by row, but if the second row becomes 6 tiles every row is
     * cleared and rebuilt.
     */
    private fun setData(sameShow: Boolean = false, videoRowData: List<ViewVideoTileRowData>) {
        context?.let {
            if (!sameShow || haveItemCountChanged(mRowsAdapter, videoRowData)) {
                mRowsAdapter.clear()
            }

            if (mRowsAdapter.size() > videoRowData.size) {
                val extraRowCount = mRowsAdapter.size() - videoRowData.size
                mRowsAdapter.removeItems(videoRowData.size, extraRowCount)
            }

            // After the step above the adapter is either empty or matches the data row for row, so
            // this loop diffs each row's tiles and keeps views for tiles the callback reports as
            // unchanged.
            for (rowIdx in 0 until mRowsAdapter.size()) {
                val listRow = (mRowsAdapter[rowIdx] as ListRow)
                val rowAdapter = (listRow.adapter as ArrayObjectAdapter)
                val videoTileList = videoRowData[rowIdx].videoTileList
                val videoHolders = videoTileList.map { VideoHolder(it) }
                rowAdapter.setItems(videoHolders, VideoTileDiffCallback())
            }

            // Creates one `ListRow` per data row not yet in the adapter, which after a clear means
            // every row.
            for (rowIdx in mRowsAdapter.size() until videoRowData.size) {
                val videoTileList = videoRowData[rowIdx].videoTileList
                val videoHolders = videoTileList.map { VideoHolder(it) }

                val rowAdapter = videoHolders.toArrayObjectAdapter(videoPresenter)
                val header = HeaderItem(videoRowData[rowIdx].headerTitle)
                // With `displayCount`, the header description shows the tile count in parentheses,
                // for example "(7)" for seven tiles.
                if (videoRowData[rowIdx].displayCount) {
                    header.description = "(${videoRowData[rowIdx].videoTileList.size})"
                } else {
                    header.description = ""
                }
                mRowsAdapter += ListRow(header, rowAdapter)
            }

            // Set selected position for last played videos.
            videoRowData.map { rowData ->
                rowData.videoTileList.mapIndexed { colIdx, videoTileData ->
                    if (videoTileData.isPlaying) {
                        // Uses the rowIndex carried in the source data and the tile's position in
                        // the filtered list.
                        setSelectedPosition(
                            videoTileData.rowIndex,
                            true,
                            ListRowPresenter.SelectItemViewHolderTask(colIdx)
                        )
                    }
                }
            }
        }
    }

    /**
     * Moves the selection of every row back to its first tile, going from the last row to the
     * first; the last call leaves row 0 selected.
     */
    protected fun resetVideoTilesPosition() {
        if (mRowsAdapter != null) {
            for (i in mRowsAdapter.size() - 1 downTo 0) {
                setSelectedPosition(i, true, ListRowPresenter.SelectItemViewHolderTask(0))
            }
        }
    }

    /**
     * Lets `adapter += item` stand for `adapter.add(item)` inside this class.
     */
    operator fun <T> ArrayObjectAdapter.plusAssign(element: T) {
        add(element)
    }

    /**
     * Builds a fresh adapter with the given presenter and fills it with every element in iteration
     * order.
     */
    fun <T> Collection<T>.toArrayObjectAdapter(presenter: Presenter): ArrayObjectAdapter {
        return copyIntoArrayObjectAdapter(ArrayObjectAdapter(presenter))
    }

    /**
     * Appends to the given adapter without clearing it, so existing items stay in front.
     */
    fun <T> Collection<T>.copyIntoArrayObjectAdapter(adapter: ArrayObjectAdapter): ArrayObjectAdapter {
        for (item in this) {
            adapter += item
        }
        return adapter
    }

    /**
     * Only logs; selection has no other effect here.
     */
    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder,
        row: Row
    ) {
        Timber.d("onItemSelected: $itemViewHolder row $row")
    }

    /**
     * Only `VideoHolder` items react to a click.
     */
    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder,
        item: Any,
        rowViewHolder: RowPresenter.ViewHolder,
        row: Row
    ) {
        Timber.d("onItemClicked $item row $row")
        if (item is VideoHolder) {
            // The indices come from the source data rather than the adapter position, so the view
            // model gets the video's original row and column.
            val rowIndex = item.tileData.rowIndex
            val columnIndex = item.tileData.columnIndex
            mainViewModel.selectVideoTile(rowIndex, columnIndex)
        }
    }

    /**
     * Maps each playlist row to row data: non-Nfy rows become show tiles, and only the tile with
     * `columnIndex` 0 gets `FIRST_LATEST`; Nfy rows drop intro videos and take a background colour
     * from `columnIndex`. Indices are kept from the source, so after filtering a tile's
     * `columnIndex` can differ from its position: if column 0 is an intro, the first shown tile
     * still has `columnIndex` 1.
     */
    private fun toVideoTileData(item: TvPlaylistVideos): Single<List<ViewVideoTileRowData>> {
        return Single.fromCallable {
            item.videoRow.map { row ->
                when (row) {
                    // Matches every row type other than Nfy, so each non-Nfy row gets the
                    // show-tile treatment.
                    !is TvPlaylistVideoListRow.Nfy -> {
                        with(row) {
                            val list = videoList.map { videoLocal ->
                                ViewVideoTile.ViewShowVideoTile(
                                    isPlaying = videoLocal.isPlaying,
                                    showStatusIcon = showStatusIcon,
                                    requiresAuth = videoLocal.video.requiresAuth,
                                    isWatched = videoLocal.isWatched,
                                    rowIndex = videoLocal.rowIndex,
                                    columnIndex = videoLocal.columnIndex,
                                    video = videoLocal.video,
                                    categoryType = if (videoLocal.columnIndex != 0) ShowVideoTile.HeaderCategoryType.NONE else ShowVideoTile.HeaderCategoryType.FIRST_LATEST,
                                    progress = videoLocal.video.progress,
                                    isAuthenticated = videoLocal.isAuthenticated,
                                    isMultiProperty = isMultiProperty
                                )
                            }
                            ViewVideoTileRowData(
                                headerTitle = headerTitle,
                                displayCount = displayCount,
                                videoTileList = list
                            )

                        }
                    }
                    else -> {
                        with(row) {
                            // Intro videos are left out of Nfy rows, so these rows can hold fewer
                            // tiles than the source list.
                            val list = videoList.filter {
                                it.video.type != Video.VideoType.INTRO
                            }.map { videoLocal ->
                                ViewVideoTile.ViewNfyVideoTile(
                                    isPlaying = videoLocal.isPlaying,
                                    showStatusIcon = showStatusIcon,
                                    requiresAuth = videoLocal.video.requiresAuth,
                                    isWatched = videoLocal.isWatched,
                                    bgColor = getBgColor(videoLocal.columnIndex),
                                    rowIndex = videoLocal.rowIndex,
                                    columnIndex = videoLocal.columnIndex,
                                    video = videoLocal.video,
                                    progress = videoLocal.video.progress,
                                    isAuthenticated = videoLocal.isAuthenticated
                                )
                            }
                            ViewVideoTileRowData(
                                headerTitle = headerTitle,
                                displayCount = displayCount,
                                videoTileList = list
                            )

                        }
                    }
                }
            }
        }
    }

    /**
     * Visible slides the view into place; hidden slides it out below.
     */
    private fun setOverlayVisible(visible: Boolean) = if (visible) slideUp() else slideDown()

    /**
     * Starts one view height below the resting position and moves up over 200 ms; `fillAfter`
     * keeps the end position once the animation finishes.
     */
    private fun slideUp() {
        view?.let {
            val animate = TranslateAnimation(
                0f,                 // fromXDelta
                0f,                 // toXDelta
                it.height.toFloat(),  // fromYDelta
                0f
            ) // toYDelta
            animate.duration = 200
            animate.fillAfter = true
            it.startAnimation(animate)
        }
    }

    /**
     * Moves the view down by its own height over 100 ms and, through `fillAfter`, leaves it drawn
     * there. A `TranslateAnimation` moves only the drawing, not the view's layout bounds.
     */
    private fun slideDown() {
        view?.let {
            val animate = TranslateAnimation(
                0f,                 // fromXDelta
                0f,                 // toXDelta
                0f,  // fromYDelta
                it.height.toFloat()
            ) // toYDelta
            animate.duration = 100
            animate.fillAfter = true
            it.startAnimation(animate)
        }
    }

    /**
     * Returns true when the row count differs or any row's tile count differs. Equal counts with
     * different tiles return false and are left to the diff.
     */
    private fun haveItemCountChanged(
        rowsAdapter: ArrayObjectAdapter,
        videoRowData: List<ViewVideoTileRowData>
    ): Boolean {
        if (rowsAdapter.size() != videoRowData.size) {
            return true
        }
        (0 until rowsAdapter.size()).forEach {
            val listRow = rowsAdapter[it] as ListRow
            if (listRow.adapter.size() != videoRowData[it].videoTileList.size) {
                return true
            }
        }
        return false
    }

    /**
     * Tiles count as the same item when they are the same tile subclass and carry the same video
     * `mediaId`.
     */
    inner class VideoTileDiffCallback : DiffCallback<VideoHolder>() {

        override fun areItemsTheSame(oldItem: VideoHolder, newItem: VideoHolder): Boolean {
            // Tiles of different subclasses never match, which also keeps the casts below valid.
            return if (newItem.tileData::class.java == oldItem.tileData::class.java) {
                when (newItem.tileData) {
                    is ViewVideoTile.ViewNfyVideoTile -> {
                        (oldItem.tileData as ViewVideoTile.ViewNfyVideoTile).video.mediaId == newItem.tileData.video.mediaId
                    }
                    is ViewVideoTile.ViewShowVideoTile -> {
                        (oldItem.tileData as ViewVideoTile.ViewShowVideoTile).video.mediaId == newItem.tileData.video.mediaId
                    }
                }
            } else false
        }

        /**
         * Only these four fields are compared, so changes to any other tile or video field are not
         * reported as a content change.
         */
        override fun areContentsTheSame(oldItem: VideoHolder, newItem: VideoHolder): Boolean {
            return oldItem.tileData.isPlaying == newItem.tileData.isPlaying &&
                    oldItem.tileData.isAuthenticated == newItem.tileData.isAuthenticated &&
                    oldItem.tileData.video.progress == newItem.tileData.video.progress &&
                    oldItem.tileData.isWatched == newItem.tileData.isWatched
        }

        /**
         * Hands the presenter the new values of the four compared fields for a partial rebind.
         */
        override fun getChangePayload(oldItem: VideoHolder, newItem: VideoHolder): VideoChangePayload {
            return VideoChangePayload(
                newItem.tileData.isPlaying,
                newItem.tileData.isAuthenticated,
                newItem.tileData.video.progress,
                newItem.tileData.isWatched
            )
        }
    }

    /**
     * Data class, so two payloads with the same four values are equal.
     */
    data class VideoChangePayload(
        val isPlaying: Boolean,
        val isAuthenticated: Boolean,
        val progress: Long,
        val isWatched: Boolean
    )
}
