/*
 * Supplies the two pages of a ViewPager2 as fragments. Position 0 builds an OnBoardingFragment for
 * the Cartoonito category with a fixed set of flags, and position 1 builds an OnboardingFragment
 * limited to preschool shows.
 */
package com.valdano.cnvideoapp.remix.editmix.onbording

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valdano.cnvideoapp.remix.editmix.EditMixViewModel
import app.model.Show

class ShowPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * Scoped to the hosting activity, so this is the EditMixViewModel instance shared with that
     * activity's other fragments; the cast fails if the fragment has no activity when the adapter
     * is constructed.
     */
    private val viewModel = ViewModelProvider(fragment.activity as FragmentActivity).get(EditMixViewModel::class.java)

    override fun getItemCount(): Int = 2

    /**
     * Any position other than 0 yields the second page, and getItemCount limits positions to 0 and
     * 1.
     */
    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            //First Page
            OnBoardingFragment.newInstance(
                Show.ShowCategory.CARTOONITO.index,
                false,
                false,
                true,
                true,
                false,
                Show.ShowCategory.CARTOONITO
            )
        } else {
            //Second Page
            OnboardingFragment.newInstance(
                preschoolOnly = true
            )
        }
    }

}
