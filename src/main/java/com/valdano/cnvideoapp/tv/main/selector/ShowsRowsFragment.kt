/*
 * Shows a single two-row Leanback row of show tiles where the user picks shows and tracks which
 * picks differ from the last saved set. The activity-scoped ShowsViewModel supplies the show list
 * and signals saves. Each list resets both selection sets from each show's isLiked flag. Clicks
 * update currentSelectedShows and report to the view model whether it now differs from
 * initialSelectedShows. showsViewModel is only assigned in onActivityCreated, so clicks rely on
 * that having run.
 */
package com.valdano.cnvideoapp.tv.main.selector

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.valdano.cnvideoapp.domain.entities.Show

import timber.log.Timber

open class ShowsRowsFragment : RowsSupportFragment(), OnItemViewClickedListener,
        OnItemViewSelectedListener {
    private val listRowPresenter = ListRowPresenter(2)
    private val mRowsAdapter = ArrayObjectAdapter(listRowPresenter)

    lateinit var showsViewModel: ShowsViewModel

    /**
     * Subclasses may override these colors; they are read each time setData builds a row, not when
     * the fragment is created.
     */
    protected open var tileBackground = Color.parseColor("#2980B9")
    protected open var tileBackgroundSelected = Color.parseColor("#ffffbb33")

    /**
     * The live selection; each click adds or removes a show here.
     */
    var currentSelectedShows = mutableSetOf<Show>()
    /**
     * Baseline for change detection: set from isLiked on load and replaced with the current
     * selection after a save.
     */
    var initialSelectedShows = listOf<Show>()
    var showsHolder = listOf<ShowHolder>()

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState) as View
        init(view)
        return view
    }

    private fun init(view: View) {
        // The setPadding hook runs before the adapter is attached; the default does nothing.
        setPadding(view)
        onItemViewClickedListener = this
        onItemViewSelectedListener = this

        // The single ListRow lays its items out over two rows.
        listRowPresenter.setNumRows(2)
        listRowPresenter.shadowEnabled = false
        listRowPresenter.selectEffectEnabled = false

        adapter = mRowsAdapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Fails if the fragment is not attached, because the view model is scoped to the activity.
        val activity = activity ?: throw Exception("Invalid Activity")

        // The activity scope lets other fragments of the same activity share this view model.
        showsViewModel = ViewModelProviders.of(activity).get(ShowsViewModel::class.java)
        showsViewModel.editMixShowsList.observe(this, Observer {
            it?.let { setData(it) }
        })

        showsViewModel.changesSaved.observe(this, Observer {
            if (it != null && it) {
                 // The saved selection becomes the new baseline, so later clicks are compared
                 // against it.
                 initialSelectedShows = currentSelectedShows.toList()
            }
        })
    }

    /**
     * Replaces the whole row on each emission. If the fragment has no context, the adapter stays
     * empty.
     */
    private fun setData(showsList: List<Show>) {
        currentSelectedShows.clear()
        initialSelectedShows = showsList.filter { it.showProps.isLiked }
        currentSelectedShows.addAll(initialSelectedShows)
        showsHolder = showsList.map { ShowHolder(it, it.showProps.isLiked) }

        mRowsAdapter.clear()
        context?.let {
            val list = ShowsRow().apply { setShows(showsHolder) }
            mRowsAdapter.add(createShowsRow(it, list))
        }
    }

    private fun createShowsRow(context: Context, showsRow: ShowsRow): ListRow {
        val showsSelectorPresenter = ShowsSelectorPresenter(context,
                tileBackground = tileBackground, tileBackgroundSelected = tileBackgroundSelected)
        val listRowAdapter = ArrayObjectAdapter(showsSelectorPresenter)
        // A null list from getShows leaves the row empty.
        showsRow.getShows()?.forEach { listRowAdapter.add(it) }
        return ShowsListRow(listRowAdapter)
    }

    open fun setPadding(view: View) {
    }

    override fun onItemSelected(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder, row: Row) {
        Timber.d("onItemSelected: $itemViewHolder row $row")
    }

    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder, item: Any, rowViewHolder: RowPresenter.ViewHolder, row: Row) {
        Timber.d("onItemClicked $item row $row")
        if (itemViewHolder.view == null) return
        // The cast depends on ShowsSelectorPresenter creating ShowCardView cards.
        val tile = (itemViewHolder.view as ShowCardView).showTile
        if (tile != null) {
            tile.tileClicked()

            val showHolder = item as ShowHolder

            // Read after tileClicked, so the set follows the holder's state after the click.
            val selected = showHolder.selected
            if (selected) currentSelectedShows.add(showHolder.show)
            else if (!selected) currentSelectedShows.remove(showHolder.show)

            // Ids are compared as ordered lists. For example, baseline [1,2] and selecting show 3
            // gives [1,2,3], so this is true. Deselecting 3 again gives [1,2], so it is false.
            val listHasChanged = currentSelectedShows.map { it.id } != initialSelectedShows.map { it.id }
            showsViewModel.onEditMixShowClicked(showHolder.show.id, showHolder.selected, startWatchingEnabled = listHasChanged)
        }
    }

}
