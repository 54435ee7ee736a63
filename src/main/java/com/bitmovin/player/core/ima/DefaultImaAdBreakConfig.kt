package com.bitmovin.player.core.ima

import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.ima.ImaAdBreakConfig

/** An ad break to be served through IMA: its tag, fallback tags, position and skip offset. */
open class DefaultImaAdBreakConfig(
    override val id: String,
    override val tag: AdTag,
    override val fallbackTags: Array<AdTag>,
    override val position: String,
    override val skippableAfter: Double?,
    override val replaceContentDuration: Double?,
) : ImaAdBreakConfig
