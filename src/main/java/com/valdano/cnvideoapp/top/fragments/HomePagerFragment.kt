/*
 * Hosts a three-page ViewPager2 that changes page only from code, and keeps the player and view
 * models in step with the selected page. gotoPage moves the pager and, for deep links, sends a
 * local broadcast. The page-change callback then records the page in AppActivity.currentState and
 * sends page-view analytics. It also activates, deactivates, pauses or resumes the remix, shows
 * and interstitial models and the video interface. onViewCreated fetches the activity-scoped view
 * models, builds the pager, picks the start page and attaches any interfaces the host set earlier.
 */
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
import com.valdano.cnvideoapp.databinding.ActivityMainBinding
import com.valdano.cnvideoapp.domain.interactor.SentAnalytics
import com.valdano.cnvideoapp.remix.RemixViewModel
import com.valdano.cnvideoapp.remix.interstitial.RemixInterstitialViewModel
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel
import com.valdano.cnvideoapp.top.AppActivity
import app.model.AnalyticsPage
import app.model.AppConfig
import com.valdano.cnvideoapp.top.connect.NavigatorInterface
import com.valdano.cnvideoapp.top.connect.VideoInterface
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import timber.log.Timber

/*
 * Hosts the main three-page view pager and passes the video and navigator
 * interfaces on to the remix player.
 * */

class HomePagerFragment : Fragment(), PageNavigator, DIAware {

    private var _binding: ActivityMainBinding? = null
    /**
     * This getter throws while _binding is null, that is, before onCreateView or after
     * onDestroyView. The attach methods read _binding directly instead.
     */
    private val binding get() = _binding!!

    var videoInterface: VideoInterface? = null
        set(value) {
            field = value
            // Before the view exists, only the handler setup takes effect, because the player
            // steps use _binding and are skipped. onViewCreated runs this method again.
            attachVideoInterface()
        }
    var navigatorInterface: NavigatorInterface? = null
        set(value) {
            field = value
            // Only the player's navigator is updated here. onNewDeeplink is assigned in
            // attachVideoInterface, so it uses whichever navigatorInterface is present when that
            // method runs.
            attachNavigatorInterface()
        }
    /**
     * The application context is cast to DIAware on first use of di. The fragment must be attached
     * by then, or context is null and the cast fails.
     */
    private val diLazy: DI by lazy { (context?.applicationContext as DIAware).di }
    override val di: DI get() = diLazy
    private val sentAnalytics: SentAnalytics by instance()
    /**
     * These lateinit models are assigned in onContextAvailable, which runs from onViewCreated. The
     * callback and the lifecycle methods that use them depend on that having happened.
     */
    lateinit var allshowsModel : AllShowsViewModel
    lateinit var interstitialModel: RemixInterstitialViewModel
    lateinit var showsViewModel: VideoPlayerViewModel

    //  scoped to the hosting activity
    val remixModel: RemixViewModel by activityViewModels()

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = ActivityMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun attachNavigatorInterface() {
        //  attach the navigator to the remix player
        _binding?.videoView?.navigatorInterface = navigatorInterface
    }

    private fun attachVideoInterface() {
        //  share the video interface with the player
        _binding?.videoView?.videoInterface = videoInterface

        //  set up handler for new deep links
        navigatorInterface?.onNewDeeplink = {
            //  only care about the current deep link
            var deeplink = AppActivity.deeplinkHandler.peek()

            if (deeplink != null) {
                // Nothing happens when peek returns null. Otherwise the page number and scroll
                // style come from the pending deep link, and the broadcast is sent.
                gotoPage(
                    position = deeplink.pageNumber,
                    smoothScroll = deeplink.smoothScroll,
                    isDeepLink = true
                )
            }
        }

        //  handle touches on the video frame
        videoInterface?.onTouchFrame = {
            when (AppActivity.currentState) {
                // currentState holds the last page chosen in onPageSelected. Touches on the mix
                // page go to onMixTouchFrame, touches on the all-shows page return to page 0, and
                // page 2 ignores them.
                0 -> videoInterface?.onMixTouchFrame?.invoke()
                1 -> gotoPage(position = 0, smoothScroll = true, isDeepLink = false)
            }
        }
    }

    private fun onContextAvailable(context: Context) {
        // requireActivity() gives the activity scope, so these are the same instances that other
        // fragments of this activity receive.
        allshowsModel = ViewModelProvider(requireActivity()).get(AllShowsViewModel::class.java)
        interstitialModel = ViewModelProvider(requireActivity()).get(RemixInterstitialViewModel::class.java)
        showsViewModel = ViewModelProvider(requireActivity()).get(VideoPlayerViewModel::class.java)
        // The view lifecycle owner is used here, so this observer follows this fragment's view
        // rather than the activity.
        remixModel.shouldVideoBePlaying.observe( viewLifecycleOwner) {
            Timber.w("platPause($it)")
            // A true value resumes the video view and false pauses it.
            if (it) {
                binding.videoView.resume()
            } else {
                binding.videoView.pause()
            }
        }
    }

    /**
     * Built from the activity, so the page fragments follow the activity's fragment manager and
     * lifecycle.
     */
    private class HomePagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

        /**
         * Position 0 is the game (mix) page and position 1 is all shows. Position 2, or any other
         * value, gets ShowsHostFragment, matching the pages' own getPagePosition().
         */
        override fun getItemCount(): Int = 3

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> GameLaunchFragment()
                1 -> AllShowsFragment()
                else -> ShowsHostFragment()
            }
        }
    }

    /**
     * This method requires the view to exist, because it reads binding. The broadcast action
     * carries the page number: for example, a deep link to page 1 sends "deepLinkBroadcast_1". It
     * is sent after setCurrentItem has been called.
     */
    override fun gotoPage(position: Int, smoothScroll: Boolean, isDeepLink: Boolean) {
        //  set the view pager to a selected item
        //  optionally broadcast the change
        with(binding.mainViewPager) {
            setCurrentItem(position, smoothScroll)
            if (isDeepLink) {
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(
                        Intent("deepLinkBroadcast_$position")
                    )
            }
        }
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Progress is the visible share of page 0 while leaving it. At position 0 with an
            // offset of 0.25, it reports 0.75. Any other position reports 0.0, which
            // AllShowsFragment treats as settled.
            navigatorInterface?.onPageScrolled(if (position == 0) 1.0f - positionOffset else 0.0f)
        }

        override fun onPageSelected(position: Int) {
            // Stored so that onTouchFrame can choose its action from the current page.
            AppActivity.currentState = position
            when (position) {
                0 -> {
                    // On the mix page, the shows model is deactivated and the remix model
                    // activated. The interstitial resumes and playback is requested.
                    sentAnalytics.sent(AnalyticsPage.PageViewPage.MixPageView)
                    videoInterface?.isInVisible?.invoke(false)
                    showsViewModel.deactivate()
                    remixModel.activate()
                    interstitialModel.resume()
                    videoInterface?.appPlayPauseHandler?.invoke(true)
                    videoInterface?.isInVisible?.invoke(false)
                }
                1 -> {
                    sentAnalytics.sent(AnalyticsPage.PageViewPage.NavShowsPageView)
                    videoInterface?.isInVisible?.invoke(false)
                    showsViewModel.deactivate()
                    remixModel.deactivate()
                    interstitialModel.stop()
                    allshowsModel.getAllShowsData()
                    // Phones request a pause on the all-shows page, and other devices keep
                    // playing. The all-shows data is requested on each selection of this page.
                    if (AppConfig.isPhone) {
                        videoInterface?.appPlayPauseHandler?.invoke(false)
                    } else {
                        videoInterface?.appPlayPauseHandler?.invoke(true)
                    }
                }
                2 -> {
                    // The video is hidden and paused on page 2. The remix model is deactivated and
                    // the interstitial paused, not stopped.
                    videoInterface?.isInVisible?.invoke(true)
                    videoInterface?.appPlayPauseHandler?.invoke(false)
                    remixModel.deactivate()
                    interstitialModel.pause()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopped here rather than only paused, because the fragment is being destroyed.
        interstitialModel.stop()
    }

    override fun onPause() {
        interstitialModel.pause()
        // Both calls run before super.onPause(), and onResume makes the matching calls after
        // super.onResume().
        videoInterface?.systemPausedHandler?.invoke(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        interstitialModel.resume()
        videoInterface?.systemPausedHandler?.invoke(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onContextAvailable(view.context)
        with(binding.mainViewPager) {
            // The fragment's context is expected to be a FragmentActivity, because the adapter
            // needs the activity.
            adapter = HomePagerAdapter(this@HomePagerFragment.context as FragmentActivity)
            // Swiping is disabled, so pages change only through gotoPage.
            isUserInputEnabled = false
            registerOnPageChangeCallback(pageChangeCallback)
            // Keeps one page on each side of the current page alive.
            offscreenPageLimit = 1
            // The pager is first placed on page 2 without animation. The code below then moves it
            // to the deep-link page or to page 0.
            gotoPage(position = 2, smoothScroll = false)
        }

        //  open a pending deep link, otherwise start on page 0
        var deeplink  = AppActivity.deeplinkHandler.peek()
        if (deeplink != null) {
            gotoPage(position = deeplink.pageNumber, smoothScroll = deeplink.smoothScroll,
                isDeepLink = true)
        } else {
            gotoPage(position = 0, smoothScroll = false)
        }

        // These run after the binding exists, so interfaces that were set before the view existed
        // now reach the player.
        attachVideoInterface()
        attachNavigatorInterface()
    }
}
