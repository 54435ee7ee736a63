/*
 * Hosts the remix view as the first pager page and bridges it to shared activity-scoped view
 * models, an optional video interface and the fragment lifecycle. The video interface may arrive
 * before or after the view exists, so both its setter and onViewCreated attach it, each only while
 * a binding is present. A launch-game event from the remix model turns off system playback and
 * slides a game screen over the activity's content, with a back-stack entry so back returns here.
 * Resume, pause, back and stop are forwarded to the remix model or to the video interface's detach
 * handler.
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
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.databinding.RemixBinding
import com.valdano.cnvideoapp.remix.RemixViewModel
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel
import com.valdano.cnvideoapp.top.DeepLink
import com.valdano.cnvideoapp.top.connect.VideoInterface

class MixFragment : ViewPagerFragment() {
    //#region View binding
    private var binding_: RemixBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because binding_ is null outside
     * the view's lifetime.
     */
    private val binding: RemixBinding get() = binding_!!
    //#endregion


    lateinit var model: RemixViewModel
    lateinit var showsViewModel: ShowsViewModel

    var videoInterface: VideoInterface? = null
        set(value) {
            field = value
            if (value != null && binding_ != null) {
                binding.remix.attacheVideoInterface(value)
            }
        }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoping to the activity gives this fragment the same model instances as other fragments
        // in that activity. The cast requires the host to be a FragmentActivity.
        model = ViewModelProvider(context as FragmentActivity).get(RemixViewModel::class.java)
        showsViewModel = ViewModelProvider(context as FragmentActivity).get(
            ShowsViewModel::class.java)

        // The view is the lifecycle owner, so this observer stays registered for the
        // view's lifetime only.
        model.getLaunchGame().observe(viewLifecycleOwner, {
            // System playback is switched off before the game fragment is added on top.
            showsViewModel.setSystemIsPlaying(false)

            requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_in,
                    R.anim.slide_out,
                    R.anim.slide_in,
                    R.anim.slide_out
                )
                .add(android.R.id.content, GameFragment())
                .addToBackStack("game_fragment")
                .commit()
        })

        binding_ = RemixBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding_ = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        videoInterface?.let {
            binding.remix.attacheVideoInterface(it)
        }
    }


    override fun getPagePosition(): Int = 0

    override fun handleBroadCastReceived(context: Context, intent: Intent) {

    }

    override fun handleDeepLink(deepLink: DeepLink) {
        Log.d("JONAS_TEST - mix", deepLink.toString())
    }

    override fun handleResume(deepLink: DeepLink?) {
        // A null deep link, or one that is not in-app, resumes with true. An in-app link resumes
        // with false.
        binding.remix.getModel().resume(deepLink?.isInApp()?.not() ?: true)
        binding.remix.getModel().checkAuthStatus(false)
    }

    override fun onBackPressed(): Boolean = binding.remix.doHandleBack()

    override fun onPause() {
        binding.remix.getModel().pause()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        videoInterface?.detach?.invoke()
    }
}
