/*
 * Hosts three child show screens in one container and shows one of them at a time. A show deep
 * link loads the show from the activity-scoped view model and picks a screen from its binge and
 * multi-property flags. It can first show a promo ad, and the chosen screen appears only after the
 * ad is dismissed. Broadcasts, deep links, back presses and null resumes go to whichever child is
 * current.
 */
package com.valdano.cnvideoapp.top.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.model.emptyStuntAdData
import com.valdano.cnvideoapp.databinding.OnDemandFragmentBinding
import com.valdano.cnvideoapp.shows.refactor.LikeableBingeShowsFragment
import com.valdano.cnvideoapp.shows.refactor.ShowsFragment
import com.valdano.cnvideoapp.shows.refactor.SimpleBingeShowsFragment
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel
import com.valdano.cnvideoapp.top.NavigationTarget
import com.valdano.cnvideoapp.top.NavigationTarget.ShowTarget

class ShowsHostFragment : BaseDeepLinkFragment() {

    private var binding: OnDemandFragmentBinding? = null
    private val bingeFragment = LikeableBingeShowsFragment()
    private val multiPropertyBingeFragment = SimpleBingeShowsFragment()
    private val showsFragment = ShowsFragment()

    /**
     * Stays null until the first ShowTarget is handled, so broadcasts and deep links that arrive
     * earlier are dropped.
     */
    private var currentFragment: BaseDeepLinkFragment? = null

    /**
     * True while the promo screen is visible. onBackPressed uses it to take the back press so it
     * never reaches the child.
     */
    private var promoShown = false

    private lateinit var viewModel: VideoPlayerViewModel

    /**
     * Valid only between onCreateView and onDestroyView, because binding is null outside that span
     * and the !! then throws.
     */
    private inline fun <T> onBinding(block: OnDemandFragmentBinding.() -> T): T =
        binding!!.block()

    private fun show(fragment: BaseDeepLinkFragment) {
        childFragmentManager.beginTransaction().show(fragment).commit()
        // commit is asynchronous, but currentFragment is updated at once so later forwarding
        // already targets the new child.
        currentFragment = fragment
    }

    private fun hide(vararg fragment: BaseDeepLinkFragment) {
        val trans = childFragmentManager.beginTransaction()
        for (frag in fragment) {
            trans.hide(frag)
        }
        trans.commit()
    }

    override fun getPagePosition() = 2

    override fun handleBroadCastReceived(context: Context, intent: Intent) {
        currentFragment?.handleBroadCastReceived(context, intent)
    }

    override fun handleDeepLink(deepLink: NavigationTarget) {
        currentFragment?.handleDeepLink(deepLink)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to the activity, so the same view model instance is shared with other fragments
        // of that activity. The cast requires the host to be a FragmentActivity.
        viewModel = ViewModelProvider(context as FragmentActivity).get(
            VideoPlayerViewModel::class.java
        )
    }

    override fun onBackPressed(): Boolean = when (promoShown) {
        true -> true
        else -> currentFragment?.onBackPressed() ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = OnDemandFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun handleResume(deepLink: NavigationTarget?) {
        // A non-null target that is not a ShowTarget falls through both branches and is ignored.
        if (deepLink != null && deepLink is ShowTarget) {
            viewModel.getShow(deepLink) { show ->
                onBinding { onDemandContainer.color = show.bgColor }
                viewModel.activate(
                    show.isBingeShow,
                    show.isMultiProperty,
                    show.bgColor,
                    show.activeColor
                )
                viewModel.sendAnalyticsShowLander(show)
                // Binge and multi-property selects multiPropertyBingeFragment, binge alone selects
                // bingeFragment, and everything else selects showsFragment.
                val newFragment = when (show.isBingeShow) {
                    true -> when (show.isMultiProperty) {
                        true -> multiPropertyBingeFragment
                        false -> bingeFragment
                    }
                    else -> showsFragment
                }
                // The old child is hidden before any promo, so no child shows behind the ad.
                currentFragment?.let { hide(it) }
                val bingeAdTemplate =
                    viewModel.config?.displayAds?.firstOrNull { it?.placement == "binge-ad" }
                val bingeSponsorTemplate =
                    viewModel.config?.displayAds?.firstOrNull { it?.placement == "binge-sponsor" }
                // The ad path needs a binge-ad template, a featured binge show and a target that
                // does not skip ads. Missing any one of these shows the screen immediately.
                if (bingeAdTemplate != null && show.isFeaturedBingeShow && !deepLink.skipAd) {
                    viewModel.getAdForShow(show) { stuntAd ->
                        if (stuntAd != emptyStuntAdData) {
                            showPromoScreen()
                            onBinding {
                                promoScreen.setShow(
                                    show,
                                    bingeAdTemplate,
                                    bingeSponsorTemplate,
                                    stuntAd
                                ) {
                                    hidePromoScreen()
                                    showFragmentAfterAd(newFragment, deepLink)
                                }
                            }
                        } else {
                            showFragmentAfterAd(newFragment, deepLink)
                        }
                    }
                } else {
                    showFragmentAfterAd(newFragment, deepLink)
                }
            }
        }
        // A resume without a pending target lets the current child refresh itself with null.
        if (deepLink == null) {
            currentFragment?.handleResume(null)
        }
    }

    private fun hidePromoScreen() {
        promoShown = false
        onBinding {
            promoScreen.visibility = View.GONE
        }

    }

    private fun showFragmentAfterAd(
        newFragment: BaseDeepLinkFragment,
        deepLink: ShowTarget
    ) {
        show(newFragment)
        // Runs after show, so currentFragment is already newFragment and receives the deep link.
        currentFragment?.handleResume(deepLink)
    }

    private fun showPromoScreen() {
        promoShown = true
        onBinding {
            promoScreen.visibility = View.VISIBLE
            // Raises the promo above the child views inside the binding.
            promoScreen.bringToFront()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The children are added only once. A recreated view finds showsFragment already added and
        // keeps the existing children and their hidden state.
        if (!showsFragment.isAdded) {
            childFragmentManager.beginTransaction()
                .add(onBinding { onDemandContainer.id }, showsFragment, "shows")
                .add(onBinding { onDemandContainer.id }, bingeFragment, "binge")
                .add(onBinding { onDemandContainer.id }, multiPropertyBingeFragment, "mp-binge")
                .commitNow()
            hide(bingeFragment, showsFragment, multiPropertyBingeFragment)
        }
    }
}
