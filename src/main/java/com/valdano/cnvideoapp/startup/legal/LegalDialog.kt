/*
 * Shows a blocking legal notice screen where the user can open the terms of use or privacy policy
 * screens and dismiss the notice by tapping its container. onCreate inflates the layout, applies
 * fonts, wires the click handlers, and shows a changed-terms notice only for users who accepted
 * terms that are no longer valid. Back presses are ignored, so tapping the container is the only
 * exit this code offers.
 */
package com.valdano.cnvideoapp.startup.legal

import android.content.Intent
import android.os.Bundle
import android.view.View

import app.model.User

import com.amazon.android.Kiwi
import com.valdano.cnvideoapp.base.DiActivity
import com.valdano.cnvideoapp.base.ViewUtils
import com.valdano.cnvideoapp.databinding.DetailHeaderBinding
import com.valdano.cnvideoapp.generic.privacy.PrivacyPolicyDialog
import com.valdano.cnvideoapp.startup.terms.TermsDialog

/**
 * Activity for showing the legal dialog
 */
class LegalDialog : DiActivity() {

    private lateinit var binding: DetailHeaderBinding

    /**
     * Action for main container being clicked
     */
    private fun onAccept() {
        // No result is set before finishing, so a caller waiting for a result gets
        // RESULT_CANCELED.
        finish()
    }

    /**
     * Action on privacy policy being clicked
     */
    private fun onPrivacy() {
        val termsIntent = Intent(this, PrivacyPolicyDialog::class.java)
        // The opened screen stacks on top, and this notice shows again when it closes.
        startActivity(termsIntent)
    }

    /**
     * Action on terms of use being clicked
     */
    private fun onTermsOfuse() {
        val termsIntent = Intent(this, TermsDialog::class.java)
        startActivity(termsIntent)
    }

    /**
     * [Activity] onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Kiwi.onCreate(this, true)
        super.onCreate(savedInstanceState)
        // Must run before any binding access; reading the lateinit field earlier throws.
        binding = DetailHeaderBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // load styles
        ViewUtils.setFontRes(binding.subtitleView, "tt_norms")
        ViewUtils.setFontRes(binding.ratingView, "avenir_med")
        ViewUtils.setFontRes(binding.mainChangedText, "avenir_demi")
        ViewUtils.setFontRes(binding.descriptionView, "avenir_med")
        ViewUtils.setFontRes(binding.durationView, "avenir_med")
        ViewUtils.setFontRes(binding.descriptionView, "avenir_med")
        ViewUtils.setFontRes(binding.titleView, "tt_norms")

        // setup all clickable items
        binding.descriptionView.setOnClickListener {
            onTermsOfuse()
        }
        binding.durationView.setOnClickListener {
            onPrivacy()
        }
        binding.container.setOnClickListener {
            onAccept()
        }
        // With acceptedTerms true and validTerms false, the notice is visible; any other
        // combination hides it and frees its layout space.
        binding.mainChangedText.visibility = if (!User.currentUser.validTerms && User.currentUser.acceptedTerms) View.VISIBLE else View.GONE
    }


    /**
     * Block the back button from exiting
     */
    override fun onBackPressed() {
        //noop
    }
}
