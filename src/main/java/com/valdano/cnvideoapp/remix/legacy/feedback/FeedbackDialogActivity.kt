/*
 * Hosts a feedback dialog whose screens are fragments swapped into one container. onCreate
 * inflates the layout, wires the close button and shows the rating screen. Fragments call goto to
 * switch screens, and each switch replaces the container's fragment and adds a back-stack entry.
 * Both back and close finish the activity.
 */
package com.valdano.cnvideoapp.remix.legacy.feedback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.amazon.android.Kiwi
import com.valdano.cnvideoapp.base.DiActivity
import com.valdano.cnvideoapp.databinding.NavFeedbackDialogBinding
import com.valdano.cnvideoapp.domain.interactor.CurrentConfigInteractor
import org.kodein.di.instance

class FeedbackDialogActivity : DiActivity() {

    // interactors
    private val getConfig: CurrentConfigInteractor by instance()

    // Bindings
    private lateinit var binding : NavFeedbackDialogBinding

    // Lifecycle
    override fun onBackPressed() {
        // Because super is not called, back never pops the fragment back stack and always closes
        // the whole dialog.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Kiwi.onCreate(this, true)
        super.onCreate(savedInstanceState)

        binding = NavFeedbackDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Tapping the header closes the dialog
        binding.closeBtn.root.setOnClickListener {
             finish()
        }

        goto(Screen.MAIN)
    }

    private fun getFeedbackNeedsWorkController(): Fragment  {
        // If there is no current config, or a field in it is null, fixed default help and mail
        // values are used. The config is fetched separately for each value.
        val faq = this.getConfig.getCurrentConfig()?.faq_url ?: "https://support-site.example"
        val supportMail = this.getConfig.getCurrentConfig()?.support_mail ?: "support@support-site.example"

        return FeedbackHelpFragment.newInstance(faq, supportMail)
    }

    /**
     * Uses the type param to find and display the matching controller
     * @param type
     */
    fun goto(type: Screen) {
        // The when covers every Screen value, so each call shows exactly one new fragment.
        when (type) {
            Screen.MAIN -> replaceFragment(FeedbackRatingFragment())
            Screen.NEEDS_WORK -> replaceFragment(getFeedbackNeedsWorkController())
            Screen.ITS_GREAT -> replaceFragment(ItsGreatFragment())
        }
    }

    private fun replaceFragment(fragment: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        // replace removes whatever fragment is in the content container before adding the new one.
        ft.replace(binding.content.id, fragment)
        ft.addToBackStack("feedackdialogs")
        ft.commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When Kiwi.onActivityResult returns true, the result counts as handled and nothing below
        // runs.
        if (Kiwi.onActivityResult(this, requestCode, resultCode, data))
            return

        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1) {
            // Any other request code, or a result other than RESULT_OK, leaves the dialog open.
            if (resultCode == Activity.RESULT_OK)
                finish()
        }
    }

    enum class Screen {
        MAIN, NEEDS_WORK, ITS_GREAT
    }
}
