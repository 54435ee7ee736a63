/*
 * Fragment for the needs-work feedback screen, with a binding valid only between onCreateView and
 * onDestroyView. It sets fonts and wires three buttons. The back button returns to the MAIN
 * screen. The other two hand off to FeedbackDialogActivity.doHelpShift and differ only in the
 * action value passed: SHOW_CONVERSATION for reporting an issue, SEARCH_THE_FAQ for the FAQ
 * search.
 */
package com.valdano.cnvideoapp.remix.legacy.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.databinding.NavFeedbackNeedsworkBinding

class FeedbackNeedsWorkController : Fragment() {

    private var _binding: NavFeedbackNeedsworkBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = NavFeedbackNeedsworkBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.yayText.setFontRes("tt_norms")
        binding.header.setFontRes("avenir_med")
        binding.reportAnIssueBtn.setFontRes("avenir_med")
        binding.searchFAQBtn.setFontRes("avenir_med")

        binding.reportAnIssueBtn.setOnClickListener { reportAnIssue() }
        binding.searchFAQBtn.setOnClickListener { searchTheFaq() }
        // The cast is unchecked here as well, so a host other than FeedbackDialogActivity makes
        // this click throw ClassCastException.
        binding.backBtn.root.setOnClickListener {
            (activity as FeedbackDialogActivity).goto(FeedbackDialogActivity.Screen.MAIN)
        }
    }

    /**
     * Both helpers leave it to the activity to decide what each action shows, and this fragment
     * stays open after the call.
     */
    private fun reportAnIssue() = (activity as FeedbackDialogActivity).doHelpShift(
        FeedbackDialogActivity.ZendeskActions.SHOW_CONVERSATION
    )

    private fun searchTheFaq() = (activity as FeedbackDialogActivity).doHelpShift(
        FeedbackDialogActivity.ZendeskActions.SEARCH_THE_FAQ
    )
}
