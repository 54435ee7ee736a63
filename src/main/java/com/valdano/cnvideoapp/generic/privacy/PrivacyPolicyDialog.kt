/*
 * Supplies the web view screen with the privacy policy address taken from the current config, and
 * a localized title.
 */
package com.valdano.cnvideoapp.generic.privacy

import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.domain.interactor.CurrentConfigInteractor
import com.valdano.cnvideoapp.generic.WebViewActivity
import org.kodein.di.instance
import timber.log.Timber

class PrivacyPolicyDialog : WebViewActivity() {
    private val getConfig: CurrentConfigInteractor by instance()

    override val url: String
        get() {
            val config = getConfig.getCurrentConfig()

            if (config == null) Timber.e("config is null")

            // The address is read on every access; a null config is logged and falls back to an
            // empty string.
            return config?.privacyPolicyUrl ?: ""
        }

    override val titleText: String get() = applicationContext?.getString(R.string.menu_links_privacy) ?: ""
}
