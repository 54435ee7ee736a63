/*
 * Drives the overlay on the TV main screen: it shows or hides the whole overlay view, its
 * top-right area (login, privacy, provider logo, like button) and a loading indicator in response
 * to LiveData from the activity-scoped MainViewModel and AuthViewModel. Focusing a header item
 * starts the loader and locks login and privacy; the later header load result stops the loader,
 * unlocks them and decides whether liking is offered. Hiding the overlay fades the top-right area
 * and starts a short timer that then sets the root view GONE and disabled.
 */
package com.valdano.cnvideoapp.tv.main.overlay

import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.valdano.cnvideoapp.common.base.Timer
import com.valdano.cnvideoapp.common.base.createDeeplink
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.domain.entities.tv.TvHeader
import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.base.BaseFragment
import com.valdano.cnvideoapp.tv.breadcrumbs.authState
import com.valdano.cnvideoapp.tv.breadcrumbs.likeToggleFromShow
import com.valdano.cnvideoapp.tv.main.MainActivity
import com.valdano.cnvideoapp.tv.main.MainViewModel
import com.valdano.cnvideoapp.tv.main.auth.AuthViewModel
import com.valdano.cnvideoapp.tv.main.overlay.playlist.setting.TabType
import io.reactivex.functions.Action
import kotlinx.android.synthetic.main.fragment_overlay_main.view.*

class MainOverlayFragment() : BaseFragment() {
    // Both view models are lateinit and assigned only in onActivityCreated, so anything that reads
    // them must run after that call.
    private lateinit var mainViewModel : MainViewModel
    private lateinit var authViewModel : AuthViewModel
    // One shared timer, so each new hide request disposes any pending dismissal before scheduling
    // its own.
    private val overlayDismissTimer = Timer()

    companion object{
        const val OVERLAY_SLIDE_TO_DISMISS_DURATION = 100L
        const val OVERLAY_SLIDE_TO_SHOW_DURATION = 200L
        const val TAG_HEADER = "fragment_header"
        const val TAG_SHOW = "fragment_show"
        const val TAG_LIKED = "fragment_liked"
        const val TAG_NFY = "fragment_nfy"
        const val TAG_SETTING = "fragment_setting"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_overlay_main, container, false).apply {
            setFontRes(loginBtn, "avenir_med")
            setFontRes(privacyBtn, "avenir_med")
            loginBtn.setOnClickListener {
                // Inside apply, this is the inflated root view, not the button; the dismiss timer
                // disables the root, so login clicks are ignored while the overlay is hidden.
                if(this.isEnabled){
                    authViewModel.login()
                }
            }
            privacyBtn.setOnClickListener {
                // Opens the settings section through a deeplink whose subsection is the privacy
                // tab index as a string.
                mainViewModel.handleDeeplink(createDeeplink(section = TvHeader.HEADER_ID_SETTING, subsection = TabType.PRIVACY.index.toString()))
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            mainViewModel = ViewModelProviders.of(it).get(MainViewModel::class.java)
            authViewModel = ViewModelProviders.of(it).get(AuthViewModel::class.java)
            // A null visibility event is ignored, leaving the overlay as it was.
            mainViewModel.getOverlayVisible().observe(this, Observer { isVisible ->
                isVisible?.let {
                    setOverlayVisible(isVisible.isVisible)
                }
            })
            mainViewModel.getFocusingHeaderItem().observe(this, Observer { headerItem ->
                headerItemGettingFocus(headerItem)
            })
            mainViewModel.getFocusedHeaderItem().observe(this, Observer { headerItem ->
                showHideTopRightArea(headerItem)
            })
            mainViewModel.getHeaderLoadResultData().observe(this, Observer { headerLoadResult ->
                onHeaderLoadResult(headerLoadResult)
            })
            authViewModel.selectedProviderData.observe(this, Observer { provider ->
                Breadcrumb.State.authState(provider?.mvpdId ?: "<unAuthenticated")
                setProviderLogo(provider?.cobrandImage)
            })
        }
    }

    // A non-null logo URL shows the logo and hides and disables login; null does the reverse, so
    // exactly one of the two is visible.
    private fun setProviderLogo(logoUrl: String?) {
        requireView().providerLogoMain.visibility = if (logoUrl != null) {
            View.VISIBLE
        } else {
            View.GONE
        }
        requireView().loginBtn.visibility = if (logoUrl == null) {
            View.VISIBLE
        } else {
            View.GONE
        }
        requireView().loginBtn.isEnabled = if (logoUrl == null) {
            true
        } else {
            false
        }

        logoUrl?.let {
            setImageUrl(requireView().providerLogoMain, logoUrl, object: BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
                    imageInfo?.let {
                        // Aspect ratio comes from the loaded image, for example 300 by 100 pixels
                        // gives 3.0; width is converted to Float first so the division is not
                        // integer division.
                        requireView().providerLogoMain.aspectRatio = imageInfo.width.toFloat()/imageInfo.height
                    }
                }
            })
        }
    }


    private fun setOverlayVisible(isVisible: Boolean){
        if(isVisible){
            view?.isEnabled = true
            view?.visibility = View.VISIBLE
            // The fade only runs when the top-right area is visible, so headers that hide it
            // (Setting, Liked) get no animation.
            if(!(requireView().topRightArea.visibility == View.VISIBLE)) return
            elementsFade(R.anim.overlay_fade_in, requireView().topRightArea)
            return
        }
        // The timer is started before the visibility check, so the overlay is dismissed even when
        // the top-right area is hidden and no fade runs.
        startOverlayDismissTimer()
        if(!(requireView().topRightArea.visibility == View.VISIBLE)) return
        elementsFade(R.anim.overlay_fade_out, requireView().topRightArea)
    }

    private fun startOverlayDismissTimer() {
        overlayDismissTimer.dispose()
        // Delay is 200 * 2 / 5 = 80 ms in Long arithmetic; when it fires the root view is disabled
        // and removed from layout.
        overlayDismissTimer.startTimer(OVERLAY_SLIDE_TO_SHOW_DURATION * 2/5).subscribe {
            view?.isEnabled = false
            view?.visibility = View.GONE
        }
    }

    private fun showHideTopRightArea(headerItem: IconHeaderItem?) {
        // Cancels any running fade first, so a late fade cannot override the visibility chosen
        // below.
        requireView().topRightArea.clearAnimation()
        // A null item or one without a tvHeader leaves the area as it was.
        if(headerItem == null || headerItem.tvHeader == null) return
        //Hide the top right area on the setting and liked views
        if(headerItem.tvHeader!! is TvHeader.Setting
            || headerItem.tvHeader!! is TvHeader.Liked
        ) {
            requireView().topRightArea.isEnabled = false
            requireView().topRightArea.visibility = View.GONE
        } else {
            requireView().topRightArea.isEnabled = true
            requireView().topRightArea.visibility = View.VISIBLE
        }
    }

    private fun headerItemGettingFocus(headerItem: IconHeaderItem?) {
        // While the loader is already visible, further focus events are ignored until
        // onHeaderLoadResult stops it.
        if(requireView().loadingIndicator.visibility == View.VISIBLE) return
        headerItem?.let {

            requireView().loadingIndicator.start()
            // Login and privacy stay unfocusable until the load result arrives, so D-pad focus
            // cannot land on them mid-load.
            enableLoginAndPrivacy(false)
            //Hide the like button while the topRightArea is visible
            if(requireView().topRightArea.visibility == View.VISIBLE)
                disableLikeButton()
        }

    }

    // Stops the loader for any result, including null; buttons are re-enabled only when the
    // top-right area is visible.
    private fun onHeaderLoadResult(headerLoadResult: MainViewModel.HeaderLoadResult?) {
        requireView().loadingIndicator.stop()
        val tvHeader = headerLoadResult?.iconHeaderItem?.tvHeader
        if(requireView().topRightArea.visibility == View.VISIBLE){
            enableLoginAndPrivacy(true)
            // Liking is offered only for a Show header whose show is not multi-property; a null
            // result or any other header hides the button.
            when (tvHeader) {
                is TvHeader.Show -> {
                    if (!tvHeader.show.isMultiProperty)
                        enableLikeButton()
                    else
                        disableLikeButton()
                }
                else ->
                    disableLikeButton()
            }
        }
    }

    private fun disableLikeButton() {
        requireView().likeThisShowMain.visibility = View.GONE
        requireView().likeThisShowMain.isEnabled = false
    }

    internal fun enableLikeButton() {
        requireView().likeThisShowMain.visibility = View.VISIBLE
        requireView().likeThisShowMain.isEnabled = true
        requireView().likeThisShowMain.setOnClickListener { onLikeButtonClicked(it)}
        // Background reflects the current liked state of the selected header at the moment the
        // button is enabled.
        if(!mainViewModel.isSelectedHeaderShowAndLiked())
            requireView().likeThisShowMain.setBackgroundResource(R.drawable.like_overlay_btn)
        else
            requireView().likeThisShowMain.setBackgroundResource(R.drawable.like_overlay_btn_checked)
    }

    private fun enableLoginAndPrivacy(isEnable: Boolean) {
        requireView().loginBtn.isEnabled = isEnable
        requireView().loginBtn.isFocusableInTouchMode = isEnable
        requireView().loginBtn.isFocusable = isEnable
        requireView().privacyBtn.isEnabled = isEnable
        requireView().privacyBtn.isFocusableInTouchMode = isEnable
        requireView().privacyBtn.isFocusable = isEnable
    }

    // Does nothing when no header is selected or the activity is not a MainActivity.
    private fun onLikeButtonClicked(view: View) {
        //breadcrumb
        Breadcrumb.User.likeToggleFromShow()
        val selectedHeaderId = mainViewModel.getSelectedHeaderId()
        if(selectedHeaderId != null){
            activity?.let{
                if(it is MainActivity) {
                    // Disabled before the request so repeated presses cannot send overlapping
                    // toggles.
                    requireView().likeThisShowMain.isEnabled = false

                    // Passes the opposite of the current liked state; the Action calls
                    // enableLikeButton, which re-enables the button and refreshes its background
                    // from the new state.
                    it.onLikeButtonClicked(
                        selectedHeaderId,
                        !mainViewModel.isSelectedHeaderShowAndLiked(),
                        Action { enableLikeButton() }
                    )
                }
            }
        }
    }

}
