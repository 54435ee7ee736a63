package com.bitmovin.player.core.R

import androidx.media3.exoplayer.dash.BaseUrlExclusionList
import androidx.media3.exoplayer.dash.manifest.BaseUrl

/**
 * Selects a base URL that is not excluded, falling back to the first one.
 */
internal class ExclusionBaseUrlSelector(private val baseUrlExclusionList: BaseUrlExclusionList) :
    BaseUrlSelector {
    /**
     * If every URL is excluded, the first one is used. An empty list throws
     * NoSuchElementException.
     */
    override fun selectUrl(urls: MutableList<BaseUrl>): String {
        return (baseUrlExclusionList.selectBaseUrl(urls) ?: urls.first()).url
    }
}
