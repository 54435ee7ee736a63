/*
 * Supplies PageType.HELP as the page type for the BaseWebFragment base.
 */
package com.valdano.cnvideoapp.remix.legacy.settings

class HelpFragment : BaseWebFragment() {
    override val type: PageType
        get() = PageType.HELP
}
