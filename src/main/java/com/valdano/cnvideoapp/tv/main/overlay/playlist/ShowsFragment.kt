/*
 * Right-area panel for a show header: it loads the show's tiles, shows the show logo and its
 * featured message, and reports the load outcome back to MainViewModel. loadData starts the
 * request; success waits on a timer before setting the message and reporting success, while
 * failure reports the failed load and posts an error whose retry calls loadData again. Dismissing
 * the message updates the in-app message status and reloads the header list.
 */
package com.valdano.cnvideoapp.tv.main.overlay.playlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.valdano.cnvideoapp.common.base.Timer
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.domain.entities.tv.TvHeader
import com.valdano.cnvideoapp.domain.interactor.SetInAppMessageStatus
import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.breadcrumbs.videoTileScreen
import com.valdano.cnvideoapp.tv.main.MainViewModel
import com.valdano.cnvideoapp.tv.main.model.ErrorMessageData
import com.valdano.cnvideoapp.tv.main.overlay.IconHeaderItem
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_shows.*
import kotlinx.android.synthetic.main.fragment_shows.view.*

class ShowsFragment : RightAreaFragment() {

    // Makes the base hide this panel as soon as any header starts gaining focus.
    override var hideContentWhenSwitching = true

    private val showContentTimer = Timer()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflateLayout(inflater, container, R.layout.tv_fragment_shows)
            .apply {
                notificationMessage.onFeatureMessageDismissHandler = { setInAppMessageStatus() }
            }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Must come first, because the base assigns mainViewModel there.
        super.onActivityCreated(savedInstanceState)
        mainViewModel.getVideoPlaylistData().observe(this, Observer {
            it?.run {
                setImageUrl(showLogo, list.logourl)
            }
        })
    }

    override fun sameHeaderType(headerItem: IconHeaderItem): Boolean = headerItem.tvHeader is TvHeader.Show

    override fun loadData(headerItem: IconHeaderItem) {
        if (headerItem.tvHeader is TvHeader.Show) {

            var subsection: String? = null
            (mainViewModel.getDeepLink() as? MainViewModel.DeepLink.Video)?.let {
                subsection = it.subsection
                mainViewModel.setDeepLink(null)
            }

            Breadcrumb.State.videoTileScreen(headerItem.tvHeader.show.name)

            mainViewModel.selectShowTile(
                successAction = Consumer {
                    startShowContentTimer(headerItem)
                },
                failAction = Consumer {
                    mainViewModel.onHeaderLoadResult(false, headerItem)
                    mainViewModel.setErrorMessage(ErrorMessageData.ShowTileLoadingError(
                        error = it,
                        action = Action {
                            // Retry reuses the same header item.
                            loadData(headerItem)
                        }
                    ))
                },
                mediaId = subsection
            )

        }
    }

    private fun startShowContentTimer(headerItem: IconHeaderItem) {
        showContentTimer.apply {
            // Each success calls dispose() before starting a new timer on this same Timer
            // instance.
            dispose()
            startTimer(300).subscribe(Action {
                if (headerItem.tvHeader is TvHeader.Show) {
                    notificationMessage.setNotificationText(
                        notificationMessageContainer,
                        headerItem.tvHeader.show.showProps.showFeaturedMessage,
                        headerItem.tvHeader.show.featuredMessage
                    )
                }
                // Reported only after the timer fires, so it follows the featured message update.
                mainViewModel.onHeaderLoadResult(true, headerItem)
            })
        }
    }

    private fun setInAppMessageStatus() {
        mainViewModel.setInAppMessageStatus(SetInAppMessageStatus.InAppMessageType.MESSAGE)
        // Failures of the indicator update are ignored; only its success reloads the header list.
        mainViewModel.setInAppMessageStatus(
            type = SetInAppMessageStatus.InAppMessageType.INDICATOR,
            successConsumer = Action {
                mainViewModel.loadHeaderList()
            },
            failConsumer = Consumer {}
        )
        // Clears the notification text right away, without waiting for either status call.
        notificationMessage.setNotificationText(requireView(), false, "")
    }

    // Overrides without calling super, so the base's hiding on a hidden overlay does not apply
    // here; only the logo fades in or out.
    override fun overlayVisibilityChanged(visible: Boolean) {
        if (visible) {
            elementsFade(
                R.anim.overlay_fade_in,
                showLogo
            )
        } else {
            elementsFade(
                R.anim.overlay_fade_out,
                showLogo
            )
        }
    }
}
