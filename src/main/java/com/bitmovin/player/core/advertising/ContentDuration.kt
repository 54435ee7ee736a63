package com.bitmovin.player.core.advertising

import com.bitmovin.player.api.advertising.AdConfig

/** The ad config of a scheduled item that names no other: only how much content the ad replaces. */
data class ContentDuration(override val replaceContentDuration: Double?) : AdConfig
