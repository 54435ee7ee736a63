/*
 * Supplies PageType.CLOSED_CAPTION as the page type for BaseWebFragment.
 */
package com.valdano.cnvideoapp.remix.legacy.settings

class ClosedCaptionsFragment : BaseWebFragment() {
    override val type: PageType
        get() = PageType.CLOSED_CAPTION
}
