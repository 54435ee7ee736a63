/*
 * Hosts the on-demand page of a pager by stacking three show fragments in one container and
 * switching which one is visible. Resuming with an on-demand deep link fetches the show through
 * the shared view model, colors the container, activates the view model and sends lander
 * analytics. It then picks the plain, binge or multi-property binge fragment, hides the outgoing
 * one and may run a promo screen before showing it. Broadcasts, deep links, resumes without a link
 * and back presses go to whichever fragment is current.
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
import com.valdano.cnvideoapp.databinding.OnDemandFragmentBinding
import com.valdano.cnvideoapp.domain.entities.emptyStuntAdData
import com.valdano.cnvideoapp.shows.refactor.BingeShowsFragment
import com.valdano.cnvideoapp.shows.refactor.MPBingeShowsFragment
import com.valdano.cnvideoapp.shows.refactor.ShowsFragment
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel
import com.valdano.cnvideoapp.top.DeepLink

class OnDemandFragment : ViewPagerFragment() {

    /**
     * Created once per host instance, so the same children are reused when the view is recreated,
     * which the isAdded check in onViewCreated relies on.
     */
    private val bingeShowsFragment = BingeShowsFragment()
    private val mpBingeShowsFragment = MPBingeShowsFragment()
    private val showsFragment = ShowsFragment()

    private lateinit var viewModel: ShowsViewModel

    /**
     * Null until the first on-demand deep link is handled, so until then broadcasts, deep links
     * and back presses reach no child.
     */
    private var currentFragment: ViewPagerFragment? = null

    /**
     * True only while the promo screen is visible, so back presses are swallowed during the ad.
     */
    private var backDisabled = false

    override val pagePosition: Int
        get() = 2

    private var _binding: OnDemandFragmentBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = OnDemandFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Add all fragments for on-demand view
        // We will manually hide/show as needed
        if (!showsFragment.isAdded) {
            // commitNow adds the children synchronously, so the hide transaction that follows
            // finds them attached.
            childFragmentManager.beginTransaction()
                    .add(binding.onDemandContainer.id, showsFragment, "shows")
                    .add(binding.onDemandContainer.id, bingeShowsFragment, "binge")
                    .add(binding.onDemandContainer.id, mpBingeShowsFragment, "mp-binge")
                    .commitNow()

            hide(bingeShowsFragment, showsFragment, mpBingeShowsFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to the activity, so this fragment shares one ShowsViewModel instance with the
        // activity's other fragments.
        viewModel = ViewModelProvider(context as FragmentActivity).get(ShowsViewModel::class.java)
    }

    override fun handleBroadCastReceived(context: Context, intent: Intent) {
        currentFragment?.handleBroadCastReceived(context, intent)
    }

    override fun handleDeepLink(deepLink: DeepLink) {
        currentFragment?.handleDeepLink(deepLink)
    }

    override fun handleResume(deepLink: DeepLink?) {
        if (deepLink is DeepLink.OnDemand) {
            viewModel.getShow(deepLink) { show ->
                binding.onDemandContainer.color = show.bgColor
                viewModel.activate(show.isBingeShow, show.isMultiProperty, show.bgColor, show.activeColor)
                viewModel.sendAnalyticsShowLander(show)

                // Prepare the fragment that should be shown after any promos that may show
                val fragment: ViewPagerFragment = if (show.isBingeShow) {
                    if (show.isMultiProperty) mpBingeShowsFragment
                    else bingeShowsFragment
                } else {
                    showsFragment
                }

                // Manually hide outgoing fragment
                // Outgoing == selected tab fragment
                currentFragment?.let { hide(it) }

                // Show promo (commercial) if applicable
                val bingeAd = viewModel.config?.displayAds?.find { it?.placement == "binge-ad" }
                val bingeSponsor = viewModel.config?.displayAds?.find { it?.placement == "binge-sponsor" }
                // The promo needs a "binge-ad" placement in config, a featured binge show and no
                // skipAd on the link; otherwise the fragment shows at once. bingeSponsor may be
                // null and is passed along unchanged.
                if (bingeAd != null && show.isFeaturedBingeShow && !deepLink.skipAd) {

                    viewModel.getAdForShow(show) { ad ->

                        // Only view if this is a valid ad
                        val isAd = ad != emptyStuntAdData
                        if (isAd) {
                            showPromoScreen()
                            // The lambda runs when the promo finishes, hiding it and re-enabling
                            // back before the fragment appears.
                            binding.promoScreen.setShow(show, bingeAd, bingeSponsor, ad) {
                                hidePromoScreen()
                                showFragmentAfterAd(fragment, deepLink)
                            }
                        } else {
                            showFragmentAfterAd(fragment, deepLink)
                        }
                    }
                } else {
                    showFragmentAfterAd(fragment, deepLink)
                }
            }
        }
        // A resume without a link is forwarded to the current fragment, while a non-on-demand link
        // does nothing here.
        if (deepLink == null) {
            currentFragment?.handleResume(deepLink)
        }
    }

    private fun showPromoScreen() {
        backDisabled = true
        binding.promoScreen.visibility = View.VISIBLE
        binding.promoScreen.bringToFront()
    }

    private fun hidePromoScreen() {
        backDisabled = false
        binding.promoScreen.visibility = View.GONE
    }

    private fun showFragmentAfterAd(newFragment: ViewPagerFragment, deepLink: DeepLink.OnDemand) {
        show(newFragment)
        // show() has just set currentFragment, so the resume reaches the newly visible fragment.
        currentFragment?.handleResume(deepLink)
    }

    private fun show(fragment: ViewPagerFragment) {
        childFragmentManager.beginTransaction().show(fragment).commit()
        currentFragment = fragment
    }

    private fun hide(vararg fragments: ViewPagerFragment) {
        val transaction = childFragmentManager.beginTransaction()
        fragments.forEach { transaction.hide(it) }
        transaction.commit()
    }

    override fun onBackPressed(): Boolean =
            backDisabled || currentFragment?.onBackPressed() ?: false
}
