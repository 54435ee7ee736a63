/*
 * Terms-of-use settings page: loads config.termsOfUseUrl_10ft, sends up-focus to the terms button,
 * and posts TERMS when scrolled to the top.
 */
package com.valdano.cnvideoapp.tv.main.overlay.playlist.setting

import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.domain.entities.Config

class TermsOfUseFragmentInApp: SettingWebContentFragment() {
    override val tabType: TabType = TabType.TERMS

    override val nextUpViewId = R.id.termsButton

    override fun getWebContentUrl(config: Config): String? {
        return config.termsOfUseUrl_10ft
    }

    override fun onScrollToTop() {
        webContentViewModel.scrollUpEventData.value = TabType.TERMS
    }
}
