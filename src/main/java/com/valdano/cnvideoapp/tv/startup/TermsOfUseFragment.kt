/*
 * Shows the 10-foot terms-of-use web page by filling the title and URL hooks of
 * BaseWebContentFragment; the title is empty when there is no context.
 */
package com.valdano.cnvideoapp.tv.startup

import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.tv.R

open class TermsOfUseFragment : BaseWebContentFragment() {

    override fun getTitleText(): String {
        return context?.getString(R.string.terms_of_use) ?: ""
    }

    override fun getWebContentUrl(config: Config): String {
        return config.termsOfUseUrl_10ft
    }
}
