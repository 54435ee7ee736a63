package com.bitmovin.player.core.R

import androidx.media3.exoplayer.dash.manifest.BaseUrl

/** Picks the URL to load a DASH resource from among its base URLs (ExclusionBaseUrlSelector). */
internal interface BaseUrlSelector {
    fun selectUrl(urls: MutableList<BaseUrl>): String
}
