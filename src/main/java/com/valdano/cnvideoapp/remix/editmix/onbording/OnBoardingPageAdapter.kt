/*
 * Feeds a ViewPager2 with two onboarding pages. Position 0 is a single-style onboarding fragment
 * for the CARTOONITO category, and every other position builds a split-screen onboarding fragment.
 * The OnBoardingViewModel is fetched through ViewModelProvider on the host activity, so it is the
 * instance scoped to that activity.
 */
package com.valdano.cnvideoapp.remix.editmix.onbording

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.remix.editmix.OnBoardingViewModel

class OnBoardingPageAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private val model: OnBoardingViewModel = ViewModelProvider(fragment.activity as FragmentActivity).get(
        OnBoardingViewModel::class.java
    )

    override fun getItemCount(): Int {
        // Must match createFragment, which only tells position 0 apart from everything else.
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            SingleStyleOnBoardingFragment.newInstance(
                index = Show.ShowCategory.CARTOONITO.index,
                handelTopOverlay = false,
                handelCenterOverlay = true,
                smallShadow = true,
                category = Show.ShowCategory.CARTOONITO
            )
        } else {
            SplitScreenOnBoardingFragment.newInstance(true)
        }
    }
}
