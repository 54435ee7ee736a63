/*
 * Holds a non-linear ad's size, id, media and click-through URLs and data as a data class, so ads
 * with equal fields are equal.
 */
package com.bitmovin.player.core.ads

import com.bitmovin.player.api.advertising.AdData
import com.bitmovin.player.api.advertising.OverlayAd

/** A non-linear ad shown over the content. */
internal data class DefaultOverlayAd(
    override val width: Int,
    override val height: Int,
    override val id: String?,
    override val mediaFileUrl: String?,
    override val clickThroughUrl: String?,
    override val data: AdData?,
) : OverlayAd {
    /**
     * isLinear is fixed to false. Because it is declared in the body, it takes no part in equals,
     * hashCode or copy.
     */
    override val isLinear: Boolean = false
}
