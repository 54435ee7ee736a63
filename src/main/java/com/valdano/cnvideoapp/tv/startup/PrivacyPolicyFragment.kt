/*
 * Privacy-policy web screen: gives BaseWebContentFragment a localized title and the privacy-policy
 * URL from Config.
 */
package com.valdano.cnvideoapp.tv.startup

import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.tv.R

class PrivacyPolicyFragment : BaseWebContentFragment(){

    /**
     * Falls back to an empty title when no context is attached.
     */
    override fun getTitleText(): String =
        context?.getString(R.string.privacy_policy) ?: ""

    override fun getWebContentUrl(config: Config) = config.privacyPolicyUrl_10ft

}
