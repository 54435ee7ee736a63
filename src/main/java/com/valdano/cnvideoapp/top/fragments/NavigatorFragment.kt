package com.valdano.cnvideoapp.top.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.valdano.cnvideoapp.allshows.AllShowsViewModel
import com.valdano.cnvideoapp.breadcrumbs.screen
import com.valdano.cnvideoapp.breadcrumbs.ScreenType
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.databinding.ActivityMainBinding
import com.valdano.cnvideoapp.domain.entities.AnalyticsEvents
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.interactor.SentAnalytics
import com.valdano.cnvideoapp.remix.RemixViewModel
import com.valdano.cnvideoapp.remix.interstitial.InterstitialViewModel
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel
import com.valdano.cnvideoapp.top.AppActivity
import com.valdano.cnvideoapp.top.connect.NavigatorInterface
import com.valdano.cnvideoapp.top.connect.VideoInterface
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import timber.log.Timber

class NavigatorFragment : Fragment(), ViewPagerControl, DIAware {
    /**
     * This resolves on first use and needs an attached context whose application is DIAware.
     * sentAnalytics depends on it.
     */
    override val di: DI by lazy { (context?.applicationContext as DIAware).di }
    private var _binding: ActivityMainBinding? = null
    private val sentAnalytics: SentAnalytics by instance()

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    // Shared with the activity
    val remixModel: RemixViewModel by activityViewModels()

    lateinit var allshowsModel: AllShowsViewModel
    lateinit var interstitialModel: InterstitialViewModel
    lateinit var showsViewModel: ShowsViewModel

    var navigatorInterface: NavigatorInterface? = null
        set(value) {
            field = value
            // Setting the interface re-attaches it. Before the view exists the attach call does
            // nothing, and onViewCreated attaches again later.
            attachNavigatorInterface()
        }

    var videoInterface: VideoInterface? = null
        set(value) {
            field = value
            attachVideoInterface()
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ActivityMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Called immediately after [onCreateView]
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     * @param view The View returned by [onCreateView].
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The activity-scoped view models must be assigned before the pager callback is registered
        // and gotoPage runs, because onPageSelected reads these lateinit fields.
        onContextAvailable(view.context)

        // Set up the pager adapter.
        binding.mainViewPager.adapter = ScreenSlidePagerAdapter(context as FragmentActivity)
        // Swiping is disabled, so pages change only through gotoPage.
        binding.mainViewPager.isUserInputEnabled = false

        //Add a listen for pager events, like pause shows video if equals and if not paused
        binding.mainViewPager.registerOnPageChangeCallback(viewPagerCallback)
        //Keep one page on each side of the current one
        binding.mainViewPager.offscreenPageLimit = 1

        //Build page 2 first, even when a deep link exists
        gotoPage(
            position = 2,
            smoothScroll = false
        )

        //If we have a valid deep link start there, else go to the mix page
        val link = AppActivity.deeplinkHandler.peek()
        // peek leaves the link in the handler, so the same link can be read again here or in the
        // deep-link callback.
        if (link != null) {
            gotoPage(
                position = link.pageNumber,
                smoothScroll = link.smoothScroll,
                isDeepLink = true
            )
        } else {
            gotoPage(
                position = 0,
                smoothScroll = false
            )
        }

        //Link the video interface for touch event monitoring
        attachVideoInterface()
        //Link the command control for remixView
        attachNavigatorInterface()
    }

    private fun onContextAvailable(context: Context) {
        allshowsModel = ViewModelProvider(requireActivity()).get(AllShowsViewModel::class.java)
        interstitialModel = ViewModelProvider(requireActivity()).get(InterstitialViewModel::class.java)
        showsViewModel= ViewModelProvider(requireActivity()).get(ShowsViewModel::class.java)

        remixModel.shouldVideoBePlaying.observe(viewLifecycleOwner) {
            Timber.w("platPause($it)")

            if (it) {
                binding.videoView.resume()
            } else {
                binding.videoView.pause()
            }
        }
    }

    private fun attachVideoInterface() {
        // _binding is null-checked because this can run from a setter before the view exists or
        // after it is destroyed.
        _binding?.videoView?.setVideoInterface(videoInterface)
        // The deep-link callback is registered again every time the video interface is attached.
        navigatorInterface?.setOnNewDeeplink {
            val link = AppActivity.deeplinkHandler.peek()
            if (link != null) {
                gotoPage(
                    position = link.pageNumber,
                    smoothScroll = link.smoothScroll,
                    isDeepLink = true
                )
            }
        }

        videoInterface?.setOnTouchFrame {
            // Touches are handled only on pages 0 and 1. On Mix they go to onMixTouchFrame, on
            // page 1 they scroll back to Mix, and on other pages nothing happens.
            when (AppActivity.currentState) {
                0 -> videoInterface?.onMixTouchFrame?.invoke()
                1 -> gotoPage(
                    position = 0,
                    smoothScroll = true,
                    isDeepLink = false
                )

            }
        }
    }

    private fun attachNavigatorInterface() {
        _binding?.videoView?.setNavigatorInterface(navigatorInterface)
    }

    /**
     * This needs a live binding, so it may only be called between onCreateView and onDestroyView.
     */
    override fun gotoPage(position: Int, smoothScroll: Boolean, isDeepLink: Boolean) {
        binding.mainViewPager.setCurrentItem(position, smoothScroll)
        if(isDeepLink) {
            // The action carries the target page, for example "deepLinkBroadcast_2". It is sent
            // only for deep links.
            LocalBroadcastManager.getInstance(binding.mainViewPager.context).sendBroadcast (
                Intent("deepLinkBroadcast_$position"))
        }
    }

    /**
     * The interstitial and the system-pause flag are paused before super, and onResume restores
     * them after super with the opposite flag.
     */
    override fun onPause() {
        interstitialModel.pause()
        videoInterface?.systemPausedHandler?.invoke(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        interstitialModel.resume()
        videoInterface?.systemPausedHandler?.invoke(true)

    }

    override fun onDestroy() {

        super.onDestroy()
        interstitialModel.stop()

    }

    /**
     * Called when the view previously created by [.onCreateView] has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after [.onStop] and before [.onDestroy].  It is called
     * *regardless* of whether [.onCreateView] returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released so that the destroyed view is not kept by this fragment.
        _binding = null
    }

    // Track ViewPager2 page changes
    private val viewPagerCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // On page 0 the value is 1 minus the offset, so fully on Mix gives 1 and scrolling a
            // quarter toward page 1 gives 0.75. Any other position reports 0.
            navigatorInterface?.onPageScrolled(
                if (position == 0) {
                    1 - positionOffset
                } else {
                    0f
                }
            )
        }

        override fun onPageSelected(position: Int) {
            // currentState is recorded before any per-page work, and the touch handler reads it.
            // Page 3 has no branch, so selecting it only updates the state.
            AppActivity.currentState = position
            when (position) {
                0 -> {
                    sentAnalytics.sent(AnalyticsEvents.PageViewEvents.Mix)
                    screen(Breadcrumb.Nav, ScreenType.REMIX)
                    videoInterface?.isInVisible?.invoke(false)

                    showsViewModel.deactivate()
                    remixModel.activate()
                    interstitialModel.resume()
                    //Drives unpause in platform
                    videoInterface?.appPlayPauseHandler?.invoke(true)
                    videoInterface?.isInVisible?.invoke(false)
                }

                2 -> {
                    screen(Breadcrumb.Nav, ScreenType.ON_DEMAND)

                    videoInterface?.isInVisible?.invoke(true)
                    videoInterface?.appPlayPauseHandler?.invoke(false)
                    remixModel.deactivate()
                    interstitialModel.pause()
                }

                1 -> {
                    sentAnalytics.sent(AnalyticsEvents.PageViewEvents.Nav)
                    screen(Breadcrumb.Nav, ScreenType.ALL_SHOWS)
                    videoInterface?.isInVisible?.invoke(false)

                    showsViewModel.deactivate()
                    remixModel.deactivate()
                    interstitialModel.stop()
                    allshowsModel.getAllShowsData()
                    //Drives unpause in platform - phone stops video during pause
                    if (Config.isPhone()) {
                        videoInterface?.appPlayPauseHandler?.invoke(false)
                    } else {
                        videoInterface?.appPlayPauseHandler?.invoke(true)
                    }
                }
            }
        }
    }

    private inner class ScreenSlidePagerAdapter(fa: FragmentActivity) :
        FragmentStateAdapter(fa) {
        //Handle multi-screens here
        override fun getItemCount(): Int = 4

        /**
         * Positions 0 and any value outside 1 to 3 fall back to MixFragment. The item count of 4
         * gives positions 0 through 3.
         */
        override fun createFragment(position: Int): Fragment = when (position) {
            1 -> NavFragment()
            2 -> OnDemandFragment()
            3 -> GameFragment()
            else -> MixFragment()
        }

    }
}
