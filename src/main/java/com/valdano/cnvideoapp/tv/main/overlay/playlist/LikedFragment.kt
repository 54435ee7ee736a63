/*
 * Drives the liked-shows panel and its save button. The activity-scoped ShowsViewModel receives
 * the shows list from mainViewModel, and each selection change marks the panel dirty and updates
 * the save button. Clicking save hands the change to ShowsViewModel, and on completion afterSaving
 * relabels the button and asks mainViewModel to refresh the header list and the liked state. When
 * the panel or the overlay is hidden while dirty, the shows are reloaded and any pending changes
 * are cleared.
 */
package com.valdano.cnvideoapp.tv.main.overlay.playlist

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.domain.entities.tv.TvHeader
import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.breadcrumbs.editMixSaveChanges
import com.valdano.cnvideoapp.tv.main.overlay.IconHeaderItem
import com.valdano.cnvideoapp.tv.main.selector.ShowsViewModel

class LikedFragment : RightAreaFragment() {

    private lateinit var showsViewModel: ShowsViewModel
    /**
     * Set by any selection change and consumed once on hide. afterSaving leaves it set, so hiding
     * the panel after a save still reloads.
     */
    private var reloadNeeded = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity?.let {
            // Scoped to the activity, so other fragments of the same activity that ask for
            // ShowsViewModel get this same instance.
            showsViewModel = ViewModelProviders.of(it).get(ShowsViewModel::class.java)

            mainViewModel.getShowsListData().observe(it, Observer { shows ->
                showsViewModel.editMixShowsList.value = shows
            })

            // The observed value is passed as the visibility argument. True shows the enabled
            // button on the show_save_disabled background, and false or null hides it.
            showsViewModel.selectionChanged.observe(this, Observer { buttonSelectionEnabled ->
                reloadNeeded = true
                view?.findViewById<TextView>(R.id.saveChanges)?.text = getText(R.string.save_changes_btn)
                setSaveButtonStatus(true, false, buttonSelectionEnabled)
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflateLayout(inflater, container, R.layout.fragment_liked)

        setFontRes(view.findViewById<TextView>(R.id.pickshowsTitle), "avenir_med")

        setFontRes(view.findViewById<TextView>(R.id.saveChanges), "avenir_demi")

        view.findViewById<TextView>(R.id.saveChanges).setOnClickListener {
            Breadcrumb.User.editMixSaveChanges()
            showsViewModel.onSaveChangesClicked(ShowsViewModel.FavoriteAddedSource.SHOW_SELECTOR) {
                afterSaving()
            }
        }

        return view
    }

    override fun sameHeaderType(headerItem: IconHeaderItem): Boolean {
        return headerItem.tvHeader is TvHeader.Liked
    }

    override fun loadData(headerItem: IconHeaderItem) {
        mainViewModel.onHeaderLoadResult(true, headerItem)
    }

    override fun overlayVisibilityChanged(visible: Boolean) {
        super.overlayVisibilityChanged(visible)
        visibilityChanged(visible)
    }

    override fun visibilityChanged(visible: Boolean) {
        if (!visible) {
            if (reloadNeeded) {
                mainViewModel.loadShows()
                showsViewModel.clearAnyChange()
                reloadNeeded = false
            }
        }
    }

    /**
     * The background depends on both flags. withBorder false gives show_save_disabled whatever
     * setEnabled is. withBorder true gives show_save_enabled when enabled and
     * show_save_enabled_noborder otherwise. A null isVisible hides the button.
     */
    private fun setSaveButtonStatus(setEnabled: Boolean, withBorder: Boolean, isVisible: Boolean?) {
        Log.i("MainActivity", "setSaveButtonStatus, enabled: $setEnabled")
        view?.findViewById<TextView>(R.id.saveChanges)?.isEnabled = setEnabled
        view?.findViewById<TextView>(R.id.saveChanges)?.isVisible = isVisible ?: false
        if (withBorder) {
            if (setEnabled) {
                view?.findViewById<TextView>(R.id.saveChanges)?.setBackgroundResource(R.drawable.show_save_enabled)
            } else {
                view?.findViewById<TextView>(R.id.saveChanges)?.setBackgroundResource(R.drawable.show_save_enabled_noborder)
            }
        } else if (!withBorder) {
            view?.findViewById<TextView>(R.id.saveChanges)?.setBackgroundResource(R.drawable.show_save_disabled)
        }
    }

    /**
     * Called once the save completes. For example, the arguments (false, true, true) leave a
     * visible, disabled saved_btn button on the show_save_enabled_noborder background.
     */
    internal fun afterSaving() {
        view?.findViewById<TextView>(R.id.saveChanges)?.text = getText(R.string.saved_btn)
        setSaveButtonStatus(setEnabled = false, withBorder = true, isVisible = true)
        mainViewModel.setHeaderNeedTobeUpdated(true)
        mainViewModel.loadHeaderList(null, null, false, false, false, false)
        mainViewModel.likedChanged()
    }
}
