/*
 * A horizontal RecyclerView that shows anchor-link tiles from the activity-scoped
 * VideoPlayerViewModel. While its state is ACTIVE, each list emission is narrowed to Selectable
 * tiles flagged anchorlink and submitted, and the selected tile is then scrolled into view. A
 * click calls refreshAnchors for the tapped tile.
 */
package com.valdano.cnvideoapp.shows.refactor.anchorlinks

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel.ActiveState
import app.model.Tile

class AnchorRecyclerAdapter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    /**
     * The context must be a FragmentActivity, and a LifecycleOwner below, or the cast throws; the
     * model instance is shared across the activity.
     */
    private val viewModel: VideoPlayerViewModel = ViewModelProvider(context as FragmentActivity).get(VideoPlayerViewModel::class.java)

    private val listAdapter = AnchorListAdapter(viewModel!!.isPhone()) { clicked ->
        viewModel!!.refreshAnchors(clicked, clicked.id)
    }
    private var state: ActiveState = ActiveState.INACTIVE

    init {

        itemAnimator = null
        setLayoutManager(layoutManager)
        adapter = listAdapter

        viewModel.list.observe(context as LifecycleOwner) {
            // Emissions that arrive while INACTIVE are dropped, and setState does not replay them.
            if (state == ActiveState.ACTIVE) {
                listAdapter.submitList(it.first
                        .filterIsInstance<Tile.Selectable>()
                        .filter { it.anchorlink }) {
                    // Runs after the diff is committed, so currentList already holds the new
                    // items.
                    focusItem()
                }
            }
        }
    }

    private fun focusItem() {
        val index = listAdapter.currentList.indexOfFirst { it.selected }
        // Scrolls only when the selected item is not fully on screen; with no selected item the
        // index is -1 and nothing happens.
        if (index >= 0 && isIndexNotVisible(index)) {
            scrollToPosition(index)
        }
    }

    private fun isIndexNotVisible(index: Int) = index < layoutManager.findFirstCompletelyVisibleItemPosition() ||
            index > layoutManager.findLastCompletelyVisibleItemPosition()

    fun clear() {
        listAdapter.submitList(emptyList())
    }

    fun setColors(showColor: Int, activeColor: Int) {
        listAdapter.setColors(showColor, activeColor)
    }

    fun setState(state: ActiveState) {
        this.state = state
    }
}
