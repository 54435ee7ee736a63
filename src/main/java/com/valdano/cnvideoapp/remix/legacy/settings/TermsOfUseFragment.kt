/*
 * Web settings screen that loads the config's terms-of-use URL.
 */
package com.valdano.cnvideoapp.remix.legacy.settings

class TermsOfUseFragment : BaseWebFragment() {
    override val type: PageType
        get() = PageType.TERMS_OF_USE
}
