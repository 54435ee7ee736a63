/*
 * Holds a scheduled ad break together with its bundled ad items.
 */
package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.advertising.AdBreak as AdBreakDefinition
import com.bitmovin.player.core.admodel.AdBundleItem

/**
 * adBuffet is the only property that the API ad break type does not require.
 */
internal data class BitmovinAdBreak(
    override val id: String,
    override val scheduleTime: Double,
    override val replaceContentDuration: Double?,
    override val ads: List<AdBundleItem>,
    val adBuffet: AdBuffet2,
) : AdBreakDefinition
