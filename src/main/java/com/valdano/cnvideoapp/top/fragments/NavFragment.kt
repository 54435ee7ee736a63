/*
 * Hosts the all-shows pager as the second pager page and links it to the navigator and video
 * interfaces. Setting the navigator subscribes a scroll listener that lets the pager animate only
 * while the offset is exactly zero. The pager's pause callback is forwarded to the video
 * interface's app play/pause handler. Attachment runs from both the setter and onViewCreated,
 * because either may happen first.
 */
package com.valdano.cnvideoapp.top.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.valdano.cnvideoapp.databinding.AllShowsPagerBinding
import com.valdano.cnvideoapp.top.DeepLink
import com.valdano.cnvideoapp.top.connect.NavigatorInterface
import com.valdano.cnvideoapp.top.connect.VideoInterface

class NavFragment : ViewPagerFragment() {
    //#region View binding
    private var binding_: AllShowsPagerBinding? = null
    private val binding: AllShowsPagerBinding get() = binding_!!

    //#endregion

    var navigatorInterface: NavigatorInterface? = null
        set(value) {
            field = value
            value?.subscribeToPageScrolled {
                // For example, an offset of 0f enables animation, while 0.3f mid-swipe disables
                // it.
                binding.pager.setAnimateVisible(it == 0f)
            }
        }
    var videoInterface: VideoInterface? = null
        set(value) {
            field = value
            attachVideoInterface()
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding_ = AllShowsPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding_ = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        attachVideoInterface()
    }

    private fun attachVideoInterface() {
        videoInterface?.let { videoInterface ->
            binding_?.let {
                binding.pager.setPauseVideo {
                    videoInterface.appPlayPauseHandler?.invoke(it)
                }
            }
        }
    }

    override fun getPagePosition(): Int = 1

    override fun handleBroadCastReceived(context: Context, intent: Intent) {

    }

    override fun handleDeepLink(deepLink: DeepLink) {

    }

    override fun handleResume(deepLink: DeepLink?) {

    }

}
