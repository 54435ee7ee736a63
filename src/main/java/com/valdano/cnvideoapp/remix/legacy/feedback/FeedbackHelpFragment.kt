/*
 * Shows the help screen of the feedback flow, with a link to a FAQ page and a way to email an
 * issue report. The FAQ address and the email come in through the arguments Bundle built by
 * newInstance and are read once in onCreate, so the fragment must be created through newInstance
 * for either button to do anything. onViewCreated styles the views and wires the buttons: the FAQ
 * button opens the address in BrowserController, the report button opens an email chooser, and
 * back returns the host FeedbackDialogActivity to its MAIN screen.
 */
package com.valdano.cnvideoapp.remix.legacy.feedback

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.fragment.app.Fragment
import com.valdano.cnvideoapp.base.ViewUtils
import com.valdano.cnvideoapp.databinding.NavFeedbackNeedsworkBinding
import com.valdano.cnvideoapp.generic.BrowserController
import timber.log.Timber

class FeedbackHelpFragment : Fragment() {

    private var faqUrl: String? = null
    private var email: String? = null

    private var _binding: NavFeedbackNeedsworkBinding? = null
    /**
     * Non-null view of _binding, valid only between onCreateView and onDestroyView; reading it
     * outside that window throws.
     */
    private val binding get() = _binding!!

    private fun openHelpUrl() {
        if (!isAdded || view == null) return

        // isValidUrl rejects a null or malformed address, so the click only logs a warning; let
        // turns the log call into the Unit that is returned.
        if (!URLUtil.isValidUrl(faqUrl))
            return Timber.w("openHelpUrl: invalid url").let {  }

        val context = activity ?: return
        // The explicit intent opens the in-app BrowserController; if it cannot be started the
        // exception is logged instead of crashing the click.
        try {
            val intent = Intent(context, BrowserController::class.java)
                .putExtra("url", faqUrl)

            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e, "openHelpUrl: BrowserController not found")
        }
    }

    private fun reportAnIssue() {
        if (!isAdded || view == null) return
        val context = activity ?: return

        val emailLink = "mailto:" + Uri.encode(email)
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse(emailLink)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        }

        try {
            // When no app can take the intent, the exception is logged.
            context.startActivity(Intent.createChooser(intent, null))
        } catch (e: ActivityNotFoundException) {
            Timber.e(e, "reportAnIssue: no email handler")
        }
    }

    private fun searchTheFaq() {
        openHelpUrl()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            faqUrl = getString(ARG_FAQ_URL)
            email = getString(ARG_EMAIL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = NavFeedbackNeedsworkBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            ViewUtils.setFontRes(yayText, "tt_norms")
            ViewUtils.setFontRes(header, "avenir_med")

            ViewUtils.setFontRes(reportAnIssueBtn, "avenir_med")
            ViewUtils.setFontRes(searchFAQBtn, "avenir_med")

            reportAnIssueBtn.setOnClickListener { reportAnIssue() }
            searchFAQBtn.setOnClickListener{ searchTheFaq() }

            // Because of the as? cast, the back button does nothing when the host isn't
            // FeedbackDialogActivity.
            backBtn.root.setOnClickListener {
                (activity as? FeedbackDialogActivity)?.goto(FeedbackDialogActivity.Screen.MAIN)
            }
        }
    }

    companion object Factory {
        /**
         * Private keys shared by newInstance and onCreate, so the two must stay in step.
         */
        private const val ARG_EMAIL = "email"
        private const val ARG_FAQ_URL = "faq_url"

        fun newInstance(faqUrl: String, email: String) =
                FeedbackHelpFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_FAQ_URL, faqUrl)
                        putString(ARG_EMAIL, email)
                    }
                }
    }
}
