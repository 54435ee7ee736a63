/*
 * Shows the legal-acceptance screen: a terms-of-use link, a privacy-policy link and an accept
 * button, each of whose clicks is forwarded to the StartupViewModel shared with the host activity.
 * Every focus gain is recorded in that view model. The stored id is observed, so focus returns to
 * the same control when the view is rebuilt. The accept button's up-navigation target follows
 * whichever link was focused last. An extra notice text appears only for a user whose earlier
 * accepted terms are no longer valid.
 */
package com.valdano.cnvideoapp.tv.startup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.domain.entities.User
import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.base.BaseFragment

class LegalDialogFragment : BaseFragment(), View.OnFocusChangeListener {
    private val TAG = "LegalDialogFragment"
    lateinit var startupViewModel: StartupViewModel
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoping to the activity means every fragment of that activity gets the same
        // StartupViewModel instance; a detached fragment throws instead.
        startupViewModel = ViewModelProviders.of(
                activity ?: throw Exception("Invalid Activity")
        ).get(StartupViewModel::class.java)

        // LiveData redelivers its latest value when this fragment starts, which restores focus
        // after recreation; ids not found in this layout resolve to null and are ignored.
        startupViewModel.lastFocusedViewId.observe(this, Observer {
            it?.let { id ->
                val view = view?.findViewById<View>(id)
                view?.requestFocus()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_legal_dialog, container, false)

        setFontRes(rootView.findViewById<TextView>(R.id.title), "lubalin")
        setFontRes(rootView.findViewById<TextView>(R.id.mainText), "avenir_med")
        setFontRes(rootView.findViewById<TextView>(R.id.mainChangedText), "avenir_demi")
        setFontRes(rootView.findViewById<TextView>(R.id.termsOfuse), "avenir_med")
        setFontRes(rootView.findViewById<TextView>(R.id.privacyPolicy), "avenir_med")
        setFontRes(rootView.findViewById<TextView>(R.id.acceptBtn), "avenir_med")

        rootView.findViewById<TextView>(R.id.termsOfuse).setOnFocusChangeListener(this)
        rootView.findViewById<TextView>(R.id.privacyPolicy).setOnFocusChangeListener(this)
        rootView.findViewById<TextView>(R.id.acceptBtn).setOnFocusChangeListener(this)

        rootView.findViewById<TextView>(R.id.termsOfuse).setOnClickListener { onTermsOfuseClicked(it) }
        rootView.findViewById<TextView>(R.id.privacyPolicy).setOnClickListener { onPrivacyPolicyClicked(it) }
        rootView.findViewById<TextView>(R.id.acceptBtn).setOnClickListener { onAcceptBtnClicked(it) }

        // For example, validTerms false and acceptedTerms true shows the text; a user who never
        // accepted, or whose terms are still valid, gets GONE.
        val changedTextVisibility = if(!User.currentUser.validTerms && User.currentUser.acceptedTerms) View.VISIBLE else View.GONE
        rootView.findViewById<TextView>(R.id.mainChangedText).visibility = changedTextVisibility

        return rootView
    }

    /**
     * Only focus gains matter. When a link gains focus it becomes the accept button's
     * nextFocusUpId, so pressing up from accept returns to that link.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus ) return;
        startupViewModel.setLastFocusedViewId(view.id)
        if (view == requireView().findViewById<View>(R.id.termsOfuse)
                || view == requireView().findViewById<View>(R.id.privacyPolicy)) {
            requireView().findViewById<TextView>(R.id.acceptBtn).apply {
                nextFocusUpId = view.id
            }
        } else if (view == requireView().findViewById<View>(R.id.acceptBtn)) {
            // nothing to adjust for the accept button
        }
    }

    private fun onTermsOfuseClicked(V:View){
        startupViewModel.viewTermsAndUse()
    }

    private fun onPrivacyPolicyClicked(v:View){
        startupViewModel.viewPrivacyPolicy()
    }

    private fun onAcceptBtnClicked(v:View){
        startupViewModel.acceptLegal()
    }

}
