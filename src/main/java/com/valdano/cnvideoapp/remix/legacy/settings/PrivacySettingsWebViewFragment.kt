/*
 * Picks the PRIVACY page for the shared settings web view screen.
 */
package com.valdano.cnvideoapp.remix.legacy.settings

class PrivacySettingsWebViewFragment : SettingsWebViewFragment() {

    override fun getType(): Type {
        return Type.PRIVACY
    }
}
