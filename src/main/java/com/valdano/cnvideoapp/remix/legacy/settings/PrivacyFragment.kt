/*
 * Supplies PageType.PRIVACY as the page type for the BaseWebFragment base.
 */
package com.valdano.cnvideoapp.remix.legacy.settings

class PrivacyFragment : BaseWebFragment() {
    override val type: PageType
        get() = PageType.PRIVACY
}
