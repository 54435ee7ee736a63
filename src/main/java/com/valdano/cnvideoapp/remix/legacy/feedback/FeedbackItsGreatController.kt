/*
 * Fragment for the positive-feedback screen of FeedbackDialogActivity, whose binding exists only
 * between onCreateView and onDestroyView. onViewCreated sets fonts and wires three buttons. The
 * back button asks the host activity to return to the MAIN screen. The decline button finishes the
 * activity. The rate button opens the app's store listing and then finishes the activity.
 */
package com.valdano.cnvideoapp.remix.legacy.feedback

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.databinding.NavFeedbackItsgreatBinding

class FeedbackItsGreatController : Fragment() {

    private var _binding: NavFeedbackItsgreatBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = NavFeedbackItsgreatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.yayText.setFontRes("tt_norms")
        binding.noThanksBtnText.setFontRes("avenir_med")
        binding.rateUsBtnText.setFontRes("avenir_med")

        binding.noThanksBtn.setOnClickListener { noThanks() }
        binding.rateUsBtn.setOnClickListener { rateUs() }
        // The cast is unchecked, so this fragment must be hosted by FeedbackDialogActivity or the
        // click throws ClassCastException.
        binding.backbtn.root.setOnClickListener {
            (activity as FeedbackDialogActivity).goto(FeedbackDialogActivity.Screen.MAIN)
        }
    }

    private fun noThanks() = closeDialog()

    private fun closeDialog() {
        activity?.finish()
    }

    private fun rateUs() {

        // Strips a trailing .debug from the package name, so com.example.app.debug becomes
        // com.example.app, while a name without that suffix is left unchanged.
        val appId = activity?.packageName?.removeSuffix(DEBUG_SUFFIX)

        // If no app can handle the market: link, the catch retries with the web URL prefix
        // instead, and the dialog closes in either case.
        try {
            activity?.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(APP_MARKET_URL + appId))
            )
        } catch (e: ActivityNotFoundException) {
            activity?.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(APP_STORE_URL + appId))
            )
        }

        closeDialog()
    }
}
