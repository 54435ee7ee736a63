/*
 * Fragment for the first feedback screen, with its dependencies taken from the application-level
 * Kodein DI container. It asks the injected GetRemoteAsset use case for a happy image and a sad
 * image, and sends the user to the ITS_GREAT or NEEDS_WORK screen of FeedbackDialogActivity. Each
 * image leads to the same screen as its matching button. The use case is disposed in onDetach,
 * which runs after the binding has been cleared.
 */
package com.valdano.cnvideoapp.remix.legacy.feedback

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.databinding.NavFeedbackMainBinding
import com.valdano.cnvideoapp.domain.entities.RemoteAsset
import com.valdano.cnvideoapp.domain.interactor.GetRemoteAsset
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver
import org.kodein.di.DIAware
import org.kodein.di.android.di
import org.kodein.di.instance

class FeedbackMainController : Fragment(), DIAware {

    /**
     * Resolved from the application context through requireContext, so the container can only be
     * reached while the fragment is attached.
     */
    override val di by di { requireContext().applicationContext }

    private var _binding: NavFeedbackMainBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    private val getRemoteAsset: GetRemoteAsset by instance()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = NavFeedbackMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        // Calls dispose on the shared use case when the fragment leaves its activity, after
        // onDestroyView has already set _binding to null.
        getRemoteAsset.dispose()
        super.onDetach()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both requests start before the fonts and listeners are set, and each image URL is
        // applied only if its own request succeeds.
        getRemoteImage(RemoteAsset.Type.FEEDBACK_HAPPY) {
            binding.happyImg.setImageUrl(it)
        }
        getRemoteImage(RemoteAsset.Type.FEEDBACK_SAD) {
            binding.sadImg.setImageUrl(it)
        }
        binding.needsWorkBtn.setFontRes("avenir_med")
        binding.itsGreatWorkBtn.setFontRes("avenir_med")
        binding.orText.setFontRes("tt_norms")
        binding.header.setFontRes("avenir_med")
        binding.sadImg.setOnClickListener { gotoNeedsWork() }
        binding.happyImg.setOnClickListener { gotoItsGreat() }
        binding.needsWorkBtn.setOnClickListener { gotoNeedsWork() }
        binding.itsGreatWorkBtn.setOnClickListener { gotoItsGreat() }
    }

    /**
     * Like gotoItsGreat, this casts activity without a check, so it needs FeedbackDialogActivity
     * as the host.
     */
    fun gotoNeedsWork() =
        (activity as FeedbackDialogActivity).goto(FeedbackDialogActivity.Screen.NEEDS_WORK)

    fun gotoItsGreat() =
        (activity as FeedbackDialogActivity).goto(FeedbackDialogActivity.Screen.ITS_GREAT)

    /**
     * Runs getRemoteAsset for the given asset type and passes the resulting string to endAction on
     * success. Errors are ignored and endAction is not called, so the image view keeps whatever
     * the layout already shows.
     */
    private fun getRemoteImage(type: RemoteAsset.Type, endAction: Consumer<String>) {
        getRemoteAsset.execute(
            object : DisposableSingleObserver<String>() {
                override fun onSuccess(t: String) {
                    endAction.accept(t)
                }

                override fun onError(e: Throwable) {
                }
            }, type
        )
    }
}
