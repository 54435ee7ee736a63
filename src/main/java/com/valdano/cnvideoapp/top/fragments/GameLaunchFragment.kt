/*
 * Shows the remix view as a page that can receive deep links, and opens GameFragment over the
 * whole activity when the RemixViewModel's launchGame emits. Both view models come from the
 * hosting activity, so GameFragment's activityViewModels RemixViewModel is this same instance. A
 * VideoInterface can arrive before or after the view exists. The setter attaches it to a live
 * binding, onViewCreated attaches one that was set earlier, and onStop calls its detach callback.
 * Pause and resume go to the remix view's model.
 */
package com.valdano.cnvideoapp.top.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.databinding.RemixBinding
import com.valdano.cnvideoapp.remix.RemixViewModel
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel
import com.valdano.cnvideoapp.top.NavigationTarget
import com.valdano.cnvideoapp.top.connect.VideoInterface

class GameLaunchFragment : BaseDeepLinkFragment() {
    private var _binding: RemixBinding? = null
    private val binding get() = _binding!!
    lateinit var model: RemixViewModel
    lateinit var showsViewModel: VideoPlayerViewModel

    var videoInterface: VideoInterface? = null
        set(value) {
            field = value
            if (value!=null){
                // Safe call because the view may not exist yet; onViewCreated covers that case.
                _binding?.remix?.attacheVideoInterface(value)
            }
        }

    override fun handleDeepLink(deepLink: NavigationTarget) {
        Log.d("ALEX_TEST - mix", deepLink.toString())
    }
    override fun handleBroadCastReceived(context: Context, intent: Intent) {
    }
    /**
     * This page always reports position 0.
     */
    override fun getPagePosition(): Int {
        return 0
    }

    override fun handleResume(deepLink: NavigationTarget?) {
        // The argument is true unless a deep link is present and marked in-app, so a null deep
        // link passes true.
        binding.remix.model.resume(!(deepLink?.isInApp ?: false))
        binding.remix.model.checkAuthStatus(false)
    }

    override fun onBackPressed(): Boolean {
        val remix = binding.remix
        // Whether the back press counts as handled depends entirely on the remix view.
        return remix.doHandleBack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Requires the context to be a FragmentActivity so the view models are scoped to the
        // activity.
        model = ViewModelProvider(context as FragmentActivity)[RemixViewModel::class.java]
        showsViewModel = ViewModelProvider(context as FragmentActivity)[VideoPlayerViewModel::class.java]

        model.launchGame.observe(viewLifecycleOwner, Observer {
            // Each emission stops the video and then adds a new GameFragment on top of
            // android.R.id.content. The fragment is pushed to the back stack as "game_fragment",
            // so back removes it with the same slide animations reversed.
            showsViewModel.setSystemIsPlaying(false) // Prevent the video from being played
            requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_left)
                .add(android.R.id.content, GameFragment())
                .addToBackStack("game_fragment")
                .commit()
        })

        _binding = RemixBinding.inflate(inflater,container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        // The remix model is paused while the binding still exists, before the base class handles
        // the pause.
        binding.remix.model.pause()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // detach is nullable, so this does nothing when no detach callback was supplied.
        videoInterface?.detach?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        videoInterface?.let {
            binding.remix.attacheVideoInterface(it)
        }
    }

}
