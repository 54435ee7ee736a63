/*
 * Supplies the help tab of the settings overlay: the base class loads the FAQ URL from Config, and
 * scroll-to-top posts HELP to the shared view model.
 */
package com.valdano.cnvideoapp.tv.main.overlay.playlist.setting

import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.domain.entities.Config

class FaqFragment : SettingWebContentFragment() {
    override val nextUpViewId: Int?
        get() = R.id.helpButton

    override val tabType: TabType
        get() = TabType.HELP

    override fun getWebContentUrl(config: Config): String? {
        return config.faq_10ft
    }

    override fun onScrollToTop() {
        webContentViewModel.scrollUpEventData.value = TabType.HELP
    }
}
