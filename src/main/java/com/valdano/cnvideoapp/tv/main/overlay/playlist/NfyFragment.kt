/*
 * Shows the NFY panel: a logo image fetched as a remote asset, and a loader for its videos and
 * editorial playlist. For an NfY header, each load reports success or failure for that header item
 * to mainViewModel. A failure also posts an error message that carries a retry action. Showing or
 * hiding the overlay fades the logo in or out.
 */
package com.valdano.cnvideoapp.tv.main.overlay.playlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.domain.entities.RemoteAsset
import com.valdano.cnvideoapp.domain.entities.tv.TvHeader
import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.breadcrumbs.videoTileScreen
import com.valdano.cnvideoapp.tv.main.model.ErrorMessageData
import com.valdano.cnvideoapp.tv.main.overlay.IconHeaderItem
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class NfyFragment: RightAreaFragment() {

    override var hideContentWhenSwitching = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflateLayout(inflater, container, R.layout.fragment_nfy)
        loadNfyLogo()
        return view
    }

    private fun loadNfyLogo() {
        // The URL arrives through a callback and is put into the nfyLogo view, which must exist by
        // then.
        getRemoteAsset(RemoteAsset.Type.NFY_LOGO, Consumer { url ->
            setImageUrl(view!!.findViewById<SimpleDraweeView>(R.id.nfyLogo), url)
        })
    }

    override fun sameHeaderType(headerItem: IconHeaderItem) = headerItem.tvHeader is TvHeader.NfY

    override fun loadData(headerItem: IconHeaderItem) {
        if (headerItem.tvHeader is TvHeader.NfY) {
            Breadcrumb.State.videoTileScreen("NFY")
            // On success the header is marked as loaded and the show tiles are reset.
            mainViewModel.loadNfyVideosAndEditorialPlaylist(Consumer { playlistVideos ->
                mainViewModel.onHeaderLoadResult(true, headerItem)
                mainViewModel.setResetTilesInShow()
            }, Consumer { throwable ->
                mainViewModel.onHeaderLoadResult(false, headerItem)
                // Retry re-runs loadData with the same header, so each retry repeats the
                // breadcrumb and the whole load.
                val action = Action { loadData(headerItem) }
                mainViewModel.setErrorMessage(
                    ErrorMessageData.NfyTileLoadingError(throwable, action)
                )
            })
        }
    }

    override fun overlayVisibilityChanged(visible: Boolean) {
        if (visible) {
            elementsFade(R.anim.overlay_fade_in, view!!.findViewById<SimpleDraweeView>(R.id.nfyLogo))
        } else {
            elementsFade(R.anim.overlay_fade_out, view!!.findViewById<SimpleDraweeView>(R.id.nfyLogo))
        }
    }
}
