/*
 * Shows the positive-feedback screen of the feedback dialog with two actions. "No thanks" closes
 * the host activity, and "rate us" opens the app's store page and then closes it. A header button
 * asks the host to return to the main rating screen.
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

class ItsGreatFragment : Fragment() {
    // bindings
    private var binding: NavFeedbackItsgreatBinding? = null
    /**
     * This throws if read before onCreateView or after onDestroyView, since binding is only
     * non-null between them.
     */
    private val requireBinding get() = binding!!


    // handlers
    private fun closeDialog() {
        // finish() the activity
        activity?.finish()
    }

    private fun noThanks() {
        closeDialog()
    }

    private fun rateUs() {
        // A package name ending in .debug loses that suffix, and any other name is unchanged. With
        // no activity the value is null and nothing is started.
        val appPackageName = activity?.packageName?.removeSuffix(".debug")
        try {
            activity?.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: ActivityNotFoundException) {
            activity?.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")))
        }
        // This is reached after whichever launch returned normally, so the dialog closes once the
        // store page is requested.
        closeDialog()
    }

    // lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.binding = NavFeedbackItsgreatBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding views after they are destroyed.
        // requireBinding fails from here on until the next onCreateView.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set up the controls
        requireBinding.yayText.setFontRes("tt_norms")
        requireBinding.noThanksBtnText.setFontRes("avenir_med")
        requireBinding.rateUsBtnText.setFontRes("avenir_med")

        requireBinding.noThanksBtn.setOnClickListener {
            noThanks()
        }
        requireBinding.rateUsBtn.setOnClickListener {
            rateUs()
        }

        // Header returns to the main feedback screen
        requireBinding.backbtn.root.setOnClickListener {
            // The cast throws if this fragment is hosted by any other activity.
            val host: FeedbackDialogActivity = activity as FeedbackDialogActivity
            host.goto(FeedbackDialogActivity.Screen.MAIN)
        }
    }
}
