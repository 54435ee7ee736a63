/*
 * Gives the web view screen its title and the terms of use address, which is read from the config
 * currently held by GetConfig.
 */
package com.valdano.cnvideoapp.startup.terms

import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.domain.interactor.GetConfig
import com.valdano.cnvideoapp.generic.WebViewActivity
import org.kodein.di.instance
import timber.log.Timber

/**
 * Activity that shows the Terms of Use page.
 */
class TermsDialog : WebViewActivity() {
    private val getConfig: GetConfig by instance()

    override val titleText: String get() {
        return applicationContext?.getString(R.string.terms) ?: ""
    }

    override val url: String get() {
        val config = getConfig.currentConfig
        // If no config is loaded yet, the error is only logged and the screen gets an empty
        // string.
        if (config == null) {
            Timber.e("config is null")
        }
        return config?.termsOfUseUrl ?: ""
    }
}
