/*
 * Supplies the closed-captioning tab of the settings overlay: it returns the captions URL from
 * Config for the shared web-content base class, and its scroll-to-top posts CLOSED_CAPTIONING to
 * the shared view model.
 */
package com.valdano.cnvideoapp.tv.main.overlay.playlist.setting

import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.domain.entities.Config

class CloseCaptionsFragment : SettingWebContentFragment() {
    override val nextUpViewId: Int?
        get() = R.id.captionButton

    override val tabType: TabType
        get() = TabType.CLOSED_CAPTIONING

    override fun getWebContentUrl(config: Config): String? {
        return config.closedCaptions_10ft
    }

    override fun onScrollToTop() {
        webContentViewModel.scrollUpEventData.value = TabType.CLOSED_CAPTIONING
    }
}
