/*
 * Shows the all-shows pager page and connects it to the navigator and video interfaces its host
 * assigns. Scroll progress from the navigator switches the pager's animation, and the pager's
 * pauseVideo requests go to the video interface's play/pause handler.
 */
package com.valdano.cnvideoapp.top.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valdano.cnvideoapp.databinding.AllShowsPagerBinding
import com.valdano.cnvideoapp.top.NavigationTarget
import com.valdano.cnvideoapp.top.connect.NavigatorInterface
import com.valdano.cnvideoapp.top.connect.VideoInterface

class AllShowsFragment : BaseDeepLinkFragment() {

    private var _binding: AllShowsPagerBinding? = null
    private val binding get() = _binding!!

    override fun handleDeepLink(deepLink: NavigationTarget) {}

    override fun handleResume(deepLink: NavigationTarget?) {}

    override fun handleBroadCastReceived(context: Context, intent: Intent) {}

    /**
     * The index 1 matches where HomePagerAdapter creates this fragment.
     */
    override fun getPagePosition(): Int {
        return 1
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    var navigatorInterface : NavigatorInterface? = null
        set(value) {
            field = value
            // The animation stays on only at a progress of exactly 0.0. Any partial value, such as
            // 0.4, turns it off.
            value?.subscribeToPageScrolled { progress : Float ->
                    binding.pager.animateVisible = progress == 0.0f
            }
        }
    var videoInterface: VideoInterface? = null
        set(value) {
            field = value
            attachVideoInterface()
        }

    private fun attachVideoInterface() {
        // This returns early unless both the interface and the view exist. It runs from the setter
        // and from onViewCreated, so whichever of the two comes second completes the wiring.
        val videoInterface = videoInterface ?: return
        val pager = _binding?.pager ?: return
        pager.pauseVideo = { isPaused ->
            videoInterface.appPlayPauseHandler?.invoke(isPaused)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AllShowsPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        attachVideoInterface()
    }
}
