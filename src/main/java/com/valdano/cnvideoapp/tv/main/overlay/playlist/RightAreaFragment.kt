/*
 * Decides when a right-area panel is shown, while subclasses say which header type they serve and
 * how to load it. Observers on the activity-scoped MainViewModel drive it: a header gaining focus
 * may hide the panel, a focused header of the subclass's type calls loadData, a load result for a
 * selected header of that type reveals it, and a hidden overlay hides it.
 */
package com.valdano.cnvideoapp.tv.main.overlay.playlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.valdano.cnvideoapp.tv.base.BaseFragment
import com.valdano.cnvideoapp.tv.main.MainViewModel
import com.valdano.cnvideoapp.tv.main.overlay.IconHeaderItem

abstract class RightAreaFragment : BaseFragment() {

    lateinit var mainViewModel: MainViewModel
    open var hideContentWhenSwitching: Boolean = false

    abstract fun loadData(headerItem: IconHeaderItem)
    abstract fun sameHeaderType(headerItem: IconHeaderItem): Boolean

    open fun visibilityChanged(visible: Boolean) = Unit

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity?.run {
            // Obtained from the activity, so sibling fragments share this instance; subclasses may
            // only read mainViewModel after this super call.
            mainViewModel = ViewModelProviders.of(this)[MainViewModel::class.java].also {
                it.getFocusingHeaderItem().observe(this@RightAreaFragment, Observer { headerItem ->
                    headerItem?.run { headerItemGettingFocus(headerItem) }
                })
                it.getFocusedHeaderItem().observe(this@RightAreaFragment, Observer { headerItem ->
                    headerItem?.run { onHeaderItemFocused(headerItem) }
                })
                it.getHeaderLoadResultData().observe(this@RightAreaFragment, Observer { headerLoadResult ->
                    onHeaderLoadResult(headerLoadResult)
                })
                it.getOverlayVisible().observe(this@RightAreaFragment, Observer { overlayVisibility ->
                    overlayVisibility?.run {
                        overlayVisibilityChanged(overlayVisibility.isVisible)
                    }
                })
            }
        }
    }

    /**
     * A freshly inflated root is enabled by default, so enableView hides and disables it; panels
     * start hidden until a load result reveals them.
     */
    protected fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?, layoutResourceId: Int): View {
        return inflater.inflate(layoutResourceId, container, false)
                .also { enableView(it, false) }
    }

    private fun headerItemGettingFocus(headerItem: IconHeaderItem) {
        if (!hideContentWhenSwitching) return

        setViewVisibility(view, false)
    }

    private fun onHeaderItemFocused(headerItem: IconHeaderItem) {
        enableView(view, sameHeaderType(headerItem), headerItem)
    }

    private fun onHeaderLoadResult(headerLoadResult: MainViewModel.HeaderLoadResult?) {
        when {
            headerLoadResult == null -> return
            mainViewModel.getSelectedHeader() == null -> return
            // Shows the panel for any non-null result, without checking its contents, once the
            // selected header has this fragment's type.
            sameHeaderType(mainViewModel.getSelectedHeader()!!) -> setViewVisibility(view, true)
            else -> return
        }
    }

    private fun enableView(rootView: View?, enabled: Boolean, headerItem: IconHeaderItem? = null) {
        when {
            enabled && headerItem != null -> loadData(headerItem)
            // The isEnabled check makes hiding happen once: an already hidden panel gets no second
            // visibilityChanged(false).
            !enabled && rootView?.isEnabled == true -> setViewVisibility(rootView, false)
        }
    }

    private fun setViewVisibility(rootView: View?, visible: Boolean) {
        visibilityChanged(visible)
        rootView?.isVisible = visible
        // Enabled mirrors visibility, and enableView tests that flag.
        rootView?.isEnabled = visible
    }

    protected open fun overlayVisibilityChanged(visible: Boolean) {
        if (!visible) setViewVisibility(view, visible)
    }
}
