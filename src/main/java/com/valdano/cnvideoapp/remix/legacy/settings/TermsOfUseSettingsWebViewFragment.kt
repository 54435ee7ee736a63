/*
 * Picks the TERMS_OF_USE page for the shared settings web view screen.
 */
package com.valdano.cnvideoapp.remix.legacy.settings

class TermsOfUseSettingsWebViewFragment : SettingsWebViewFragment() {

    override fun getType(): Type {
        return Type.TERMS_OF_USE
    }
}
