/*
 * Shows the anchor links as a horizontal RecyclerView wired to the ShowsViewModel of its host
 * activity, so the context must be a FragmentActivity that is also a LifecycleOwner. It observes
 * the view-model list, keeps only Anchorable items with anchorlink set, and submits them while its
 * state is ACTIVE. Once a list is committed it scrolls the selected link into view if needed.
 * Clicking a link calls refreshAnchors on the view model with that link and its id.
 */
package com.valdano.cnvideoapp.shows.refactor

import android.content.Context
import android.util.AttributeSet

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel.State

class AnchorRecyclerAdapter
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    private val viewModel: ShowsViewModel = ViewModelProviders.of(context as FragmentActivity).get(ShowsViewModel::class.java)
    private val anchorLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    // Starts INACTIVE, so list updates are dropped until setState switches it to ACTIVE.
    internal var fragmentState = State.INACTIVE
    internal val anchorLinksAdaptor = AnchorLinksAdaptor(viewModel.isPhone) { viewModel.refreshAnchors(it, it.id) }

    init {
        adapter = anchorLinksAdaptor
        layoutManager = anchorLayoutManager
        // No item animator, so rebinding selection changes does not animate.
        itemAnimator = null


        (context as LifecycleOwner).apply {
            viewModel.list.observe(this, Observer<Pair<List<ShowVideoListModel>, ShowVideoList.ListAnimation?>> {
                if(fragmentState == State.ACTIVE) {
                    anchorLinksAdaptor.submitList(it.first.filterIsInstance<ShowVideoListModel.Anchorable>().filter {
                        it.anchorlink == true
                    }, { focusItem() })
                }
            })
        }
    }

    fun setState(state: State) {
        fragmentState = state
    }

    internal fun focusItem() {
        // indexOfFirst gives -1 when nothing is selected, and then no scroll happens.
        val index = anchorLinksAdaptor.currentList.indexOfFirst { it.selected }
        if (index >= 0 && isIndexNotVisible(index)) {
            scrollToPosition(index)
        }
    }

    // Only fully visible rows count; a half-shown link is treated as not visible. If no row is
    // fully visible the bounds are -1, so any index is past the last and the list scrolls.
    private fun isIndexNotVisible(index: Int): Boolean {
        return (index < anchorLayoutManager.findFirstCompletelyVisibleItemPosition() ||
                index > anchorLayoutManager.findLastCompletelyVisibleItemPosition())
    }

    fun clear() {
        // Submitting an empty list removes every link.
        anchorLinksAdaptor.submitList(emptyList())
    }

    fun setColors(showColor: Int, activeColor: Int) {
        anchorLinksAdaptor.setColors(showColor, activeColor)
    }
}
