/*
 * Shows the first feedback screen, where the user picks between a happy and a sad answer, each
 * offered as both a remotely loaded image and a button. Its interactor comes from the Kodein
 * container found from the application context. onViewCreated starts two coroutine loads and sets
 * each returned string as the image URL of its image view. Every click ends in a call to goto on
 * the host FeedbackDialogActivity, choosing ITS_GREAT or NEEDS_WORK.
 */
package com.valdano.cnvideoapp.remix.legacy.feedback

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.model.RemoteAsset
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.NavFeedbackMainBinding
import com.valdano.cnvideoapp.domain.interactor.GetAssetLocationInteractor
import kotlinx.coroutines.launch
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import timber.log.Timber

class FeedbackRatingFragment : Fragment(), DIAware {

    /**
     * The container is looked up from the application context, so the fragment gets app-wide
     * bindings; requireContext means di must not be read before the fragment is attached.
     */
    override val di by closestDI { requireContext().applicationContext }
    private val getRemoteAsset: GetAssetLocationInteractor by instance()

    private var _binding: NavFeedbackMainBinding? = null
    private val binding get() = _binding!!

    /**
     * Runs the interactor in lifecycleScope, which is tied to the fragment rather than its view; a
     * success hands the returned string to onLoaded, and a failure is only logged, so the image is
     * left as it was.
     */
    private fun getRemoteImage(type: RemoteAsset.AssetType2, onLoaded: (String) -> Unit) {
        lifecycleScope.launch {
            getRemoteAsset.execute(type).onSuccess(onLoaded).onFailure { e ->
                Timber.e(e)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = NavFeedbackMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The happy asset goes into happyImg and the sad one into sadImg. The click
        // handlers below follow the same pairing.
        getRemoteImage(RemoteAsset.AssetType2.FEEDBACK_HAPPY) {
            AppUtils.setImageUrl(binding.happyImg, it!!)
        }
        getRemoteImage(RemoteAsset.AssetType2.FEEDBACK_SAD) {
            AppUtils.setImageUrl(binding.sadImg, it!!)
        }
        binding.apply {
            AppUtils.setFontRes(needsWorkBtn, "avenir_med")
            AppUtils.setFontRes(itsGreatWorkBtn, "avenir_med")
            AppUtils.setFontRes(orText, "tt_norms")
            AppUtils.setFontRes(header, "avenir_med")

            // Each image leads to the same screen as its matching button: sad image and
            // needs-work button go to NEEDS_WORK, happy image and its-great button go to ITS_GREAT.
            sadImg.setOnClickListener { gotoNeedsWork() }
            happyImg.setOnClickListener { gotoItsGreat() }

            needsWorkBtn.setOnClickListener { gotoNeedsWork() }
            itsGreatWorkBtn.setOnClickListener { gotoItsGreat() }
        }
    }

    /**
     * The unchecked cast requires the host activity to be FeedbackDialogActivity; any other host
     * throws ClassCastException on click.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun gotoItsGreat() {
        (activity as FeedbackDialogActivity).goto(FeedbackDialogActivity.Screen.ITS_GREAT)
    }

    /**
     * Same host requirement as gotoItsGreat.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun gotoNeedsWork() {
        (activity as FeedbackDialogActivity).goto(FeedbackDialogActivity.Screen.NEEDS_WORK)
    }
}
