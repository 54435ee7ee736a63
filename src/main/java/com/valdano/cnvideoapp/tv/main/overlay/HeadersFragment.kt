/*
 * Shows the TV headers as a vertical list in a panel that slides in from the left, driven by the
 * activity-scoped MainViewModel. Header list updates are indexed, wrapped into IconHeaderItems on
 * a computation thread and handed to HeaderAdapter, whose diff callback picks between a full
 * rebind and a status-icon-only update. When a tile gains focus, the adapter calls onItemFocused,
 * which logs a breadcrumb and, after a 300 ms timer, reports the selection back to the view model.
 * mainViewModel is lateinit and set in onActivityCreated, so focus callbacks must not run before
 * it.
 */
package com.valdano.cnvideoapp.tv.main.overlay

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valdano.cnvideoapp.common.base.Timer
import com.valdano.cnvideoapp.common.base.dpToPx
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.domain.entities.tv.TvHeader
import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.breadcrumbs.leftNavSelected
import com.valdano.cnvideoapp.tv.main.MainViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_headers.view.*

class HeadersFragment : Fragment() {
    private val TAG = "HeadersFragment"
    private var headerAdapter: HeaderAdapter? = null
    private val itemSwitchTimer = Timer()
    private lateinit var mainViewModel: MainViewModel

    // Null until the first key release, set true by any key release on a tile, and reset to false
    // once a delayed selection has been reported, so the view model can tell key-driven changes
    // from the rest.
    var triggeredByUser: Boolean? = null

    companion object {
        private const val LOAD_RIGHT_SCREEN_DELAY = 300L
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_headers, container, false)

        // The adapter only forwards focus; all focus-to-selection logic lives in onItemFocused.
        headerAdapter = HeaderAdapter(itemFocusHandler = { headerItem -> onItemFocused(headerItem) })

        view.headersView.adapter = headerAdapter
        view.headersView.setPadding(
            dpToPx(8).toInt(), dpToPx(6).toInt(),
            view.headersView.paddingRight, dpToPx(6).toInt()
        )
        // negative spacing makes adjacent tiles overlap
        view.headersView.verticalSpacing = -38
        view.headersView.windowAlignmentOffsetPercent = 36.3f

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let { activity ->
            mainViewModel = ViewModelProviders.of(activity).get(MainViewModel::class.java)

            // Each emission carries the headers and a flag saying whether the selected header
            // should get focus again after the list is submitted.
            mainViewModel.getHeaderListData().observe(this, Observer {
                it.also {
                    submitList(it.reFocusSelectedHeader, it.headerData)
                }
            })

            // A position both takes focus for the list and scrolls it there, so refocusing a
            // header only needs setHeaderPosition.
            mainViewModel.getHeaderItemPosition().observe(this, Observer {
                it?.let { position ->
                    view?.headersView?.requestFocus()
                    view?.headersView?.setSelectedPositionSmooth(position)
                }
            })

            mainViewModel.getOverlayVisible().observe(this, Observer {
                it?.let {
                    setOverlayVisible(it.isVisible)
                }
            })
        }
    }

    private fun setOverlayVisible(visible: Boolean) {
        if (visible) {
            slideIn()
            view?.requestFocus()
        } else {
            slideOut()
        }
    }

    private fun slideIn() {
        view?.let {
            // Starts one view width off to the left and ends in place, so for a 300 px panel it
            // moves from -300 to 0 in 200 ms; fillAfter keeps the end state after the animation.
            val animate = TranslateAnimation(-it.width.toFloat(), 0F, 0F, 0F)
            animate.duration = 200
            animate.fillAfter = true
            it.startAnimation(animate)
        }
    }

    private fun slideOut() {
        view?.let {
            // The reverse of slideIn; fillAfter leaves the panel drawn off screen.
            val animate = TranslateAnimation(0F, -it.width.toFloat(), 0F, 0F)
            animate.duration = 200
            animate.fillAfter = true
            it.startAnimation(animate)
        }
    }

    private fun submitList(reFocusSelectedHeader: Boolean, headerList: List<TvHeader>?) {
        // Indexes are written into the TvHeader objects themselves, so a list of three headers
        // gets 0, 1 and 2, and toVideoTileData reuses them as item ids.
        headerList?.forEachIndexed { index, item -> item.headerIndex = index }
        headerList?.let {
            toVideoTileData(it).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->

                    headerAdapter?.submitList(list)
                    // Runs after submitList so the focus request targets the new list; if the
                    // header at index 1 is selected, setHeaderPosition(1) feeds back through the
                    // position observer above.
                    if (reFocusSelectedHeader) {
                        view?.let {
                            headerList.forEachIndexed { index, tvHeader ->
                                if (tvHeader.selected) {
                                    mainViewModel.setHeaderPosition(index)
                                }
                            }
                        }
                    }
                }, {
                    // errors are ignored
                })
        }
    }

    private fun toVideoTileData(headerList: List<TvHeader>): Single<List<IconHeaderItem>> {
        // Emits the whole mapped list at once; each IconHeaderItem id is the headerIndex set in
        // submitList, so that indexing must run first.
        return Single.create<List<IconHeaderItem>> {
            it.onSuccess(headerList.map {
                IconHeaderItem(it.headerIndex.toLong(), "fragment_show", it)
            })
        }
    }


    // The timer is disposed on stop so no delayed selection is started from a stopped fragment.
    override fun onStop() {
        super.onStop()
        itemSwitchTimer.dispose()
    }

    private fun onItemFocused(headerItem: IconHeaderItem) {
        // The timer is disposed first on every focus change, before the early return below, and
        // only then restarted at the end of this method.
        itemSwitchTimer.dispose()
        // When the overlay is shown and this header is already the selected one, no breadcrumb is
        // logged and no new delayed selection is started.
        if (mainViewModel.isOverlayVisible() && mainViewModel.isHeaderSelected(headerItem)) {
            return
        }

        val dataItem = headerItem.tvHeader
        // Only NfY and Show headers update the focusing item; Liked and Setting headers still log
        // a breadcrumb and reach setSelectHeaderItem after the delay.
        if (dataItem is TvHeader.NfY || dataItem is TvHeader.Show) {
            mainViewModel.setFocusingHeaderItem(headerItem)
        }

        // As an expression, this when must cover every TvHeader case, so adding a case requires a
        // label here.
        val label = when (dataItem) {
            is TvHeader.Show -> "Show : ${dataItem.show.name}"
            is TvHeader.NfY -> "NFY"
            is TvHeader.Liked -> "Liked Shows"
            is TvHeader.Setting -> "Settings"
        }

        Breadcrumb.User.leftNavSelected(label)

        itemSwitchTimer.startTimer(LOAD_RIGHT_SCREEN_DELAY)
            .subscribe {
                mainViewModel.setSelectHeaderItem(headerItem, triggeredByUser)
                triggeredByUser = false
            }
    }


    data class HeaderChangePayload(val isLiked: Boolean, val isNewShow: Boolean, val showFeaturedIndicator: Boolean = false)

    // Items match by headerId; contents are compared only when both items are Show headers, and
    // any other pair counts as unchanged, so non-Show tiles are not rebound by a diff.
    class HeaderDiffCallback : DiffUtil.ItemCallback<IconHeaderItem>() {
        override fun areItemsTheSame(oldItem: IconHeaderItem, newItem: IconHeaderItem): Boolean {
            return oldItem.tvHeader.headerId == newItem.tvHeader.headerId
        }

        override fun areContentsTheSame(oldItem: IconHeaderItem, newItem: IconHeaderItem): Boolean {
            val oldTvHeader = oldItem.tvHeader
            val newTvHeader = newItem.tvHeader

            return if (oldTvHeader is TvHeader.Show && newTvHeader is TvHeader.Show) {
                oldTvHeader.isLiked == newTvHeader.isLiked && oldTvHeader.isNewShow == newTvHeader.isNewShow && oldTvHeader.showFeaturedIndicator == newTvHeader.showFeaturedIndicator
            } else true
        }

        override fun getChangePayload(
            oldItem: IconHeaderItem,
            newItem: IconHeaderItem
        ): HeaderChangePayload? {
            val tvHeader = newItem.tvHeader
            return if (tvHeader is TvHeader.Show){
                // Show headers get a payload that leads to a status-icon-only bind; null for the
                // rest makes the adapter do a full bind.
                HeaderChangePayload(tvHeader.show.showProps.isLiked, tvHeader.show.isNewShow, tvHeader.showFeaturedIndicator)
            } else
                null
        }
    }


    inner class HeaderAdapter(private val itemFocusHandler: (IconHeaderItem) -> Unit) :
        ListAdapter<IconHeaderItem, HeaderViewHolder>(HeaderDiffCallback()) {

        /**
         * Holder that last gained focus. Focus coming back to it only restores FOCUSED; a
         * different holder becomes FOCUSED and selected while the previous one turns UNSELECTED
         * and deselected. A tile that loses focus shows SELECTED.
         */
        var wasHolder:HeaderViewHolder? = null

        override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
            val headerItem = getItem(position)
            holder.setData(headerItem)
            holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    itemFocusHandler(headerItem)
                    if ( wasHolder != null && wasHolder == holder ) {
                        holder.setHeaderStatus(HeaderStatus.FOCUSED)
                    }
                    else {
                        holder.setHeaderStatus(HeaderStatus.FOCUSED)
                        holder.setSelected(true)
                        wasHolder?.setHeaderStatus(HeaderStatus.UNSELECTED)
                        wasHolder?.setSelected(false)
                        wasHolder = holder
                    }
                } else {
                    holder.setHeaderStatus(HeaderStatus.SELECTED)
                }
            }

            holder.itemView.setOnKeyListener{ v, keyCode, event ->
                if (event.action == KeyEvent.ACTION_UP) {
                    // Returning false leaves the key event to normal handling; the listener only
                    // marks the next selection as user-triggered.
                    triggeredByUser = true
                }

                return@setOnKeyListener false
            }
        }

        override fun onBindViewHolder(
            holder: HeaderViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // Only the first payload is read and it is cast to HeaderChangePayload; an empty
            // payload list falls back to the full bind with listeners.
            if (payloads.isNotEmpty()) {
                val payload = payloads[0] as HeaderChangePayload
                holder.setStatusIcon(payload.isLiked, payload.isNewShow, payload.showFeaturedIndicator)
            } else
                onBindViewHolder(holder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.icon_header_item, null)
            return HeaderViewHolder(view)
        }
    }

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Nullable lookup, so every method below does nothing when the layout has no showTile
         * view.
         */
        var showTile: ShowHeaderTile? = view.findViewById(com.valdano.cnvideoapp.R.id.showTile)

        var headerItem: IconHeaderItem? = null

        fun setData(headerItem: IconHeaderItem) {
            this.headerItem = headerItem
            this.showTile?.setData(headerItem)
        }

        fun setStatusIcon(isLiked: Boolean, isNewShow: Boolean, showFeaturedIndicator: Boolean) {
            this.showTile?.setStatusIcon(isLiked, isNewShow, showFeaturedIndicator)
        }

        fun setSelected(selected: Boolean) {
            this.showTile?.setSelected(selected)
        }

        fun setHeaderStatus(headerStatus: HeaderStatus) {
            this.showTile?.setHeaderStatus(headerStatus)
        }
    }
}
