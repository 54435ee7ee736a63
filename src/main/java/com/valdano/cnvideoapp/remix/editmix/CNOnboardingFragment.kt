/*
 * Shows a pager that cannot be swiped, so its page changes only through the activity-wide
 * EditMixViewModel. Config data from that model rebuilds the adapter and, when there are several
 * pages, posts a request for page 1. Each page request first clears pending remix show changes,
 * then moves the pager.
 */
package com.valdano.cnvideoapp.remix.editmix

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.model.AppConfig
import app.model.Show
import com.valdano.cnvideoapp.databinding.ViewPagerBinding
import com.valdano.cnvideoapp.remix.RemixViewModel
import com.valdano.cnvideoapp.remix.editmix.onbording.ShowPagerAdapter

class CNOnboardingFragment : Fragment() {

    private var _binding: ViewPagerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the observers use viewLifecycleOwner, so
     * they stop before it is cleared.
     */
    private val binding get() = _binding!!

    private lateinit var model: EditMixViewModel
    private lateinit var remixModel: RemixViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both models are activity-scoped so other screens share them; the cast throws if the host
        // is not a FragmentActivity.
        model = ViewModelProvider(context as FragmentActivity).get(EditMixViewModel::class.java)
        remixModel = ViewModelProvider(context).get(RemixViewModel::class.java)
        model.initConfigData()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = ViewPagerBinding.inflate(inflater, container, false)
        binding.pager.isUserInputEnabled = false
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model.configLiveData.observe(viewLifecycleOwner) { bindData(it) }
        model.onBoardingPageState.observe(viewLifecycleOwner, Observer { navigateTo(it) })
    }

    private fun bindData(appCategories: Pair<List<AppConfig.Category2>, List<Show>>) {
        val adapter = ShowPagerAdapter(this)
        binding.pager.adapter = adapter

        // The Pair holds the page index and the smooth-scroll flag, so page 1 is reached without
        // animation.
        if (adapter.itemCount > 1) {
            model.onBoardingPageState.postValue(Pair(1, false))
        }
    }

    private fun navigateTo(p: Pair<Int, Boolean>) {
        remixModel.editMixShowChangesClear()
        binding.pager.setCurrentItem(p.first, p.second)
    }

}
