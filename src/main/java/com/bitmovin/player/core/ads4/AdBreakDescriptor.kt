package com.bitmovin.player.core.ads4

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.ima.ImaAdBreak
import com.bitmovin.player.core.ima.DefaultImaAdBreakConfig

/** A loaded IMA ad break: its config plus its schedule time, ads and the fallback tag in use. */
internal class AdBreakDescriptor(
    id: String,
    tag: AdTag,
    override val scheduleTime: Double,
    fallbackTags: Array<AdTag>,
    position: String,
    skippableAfter: Double?,
    replaceContentDuration: Double?,
    override val currentFallbackIndex: Int?,
    override val ads: List<Ad>,
) : DefaultImaAdBreakConfig(id, tag, fallbackTags, position, skippableAfter, replaceContentDuration), ImaAdBreak
