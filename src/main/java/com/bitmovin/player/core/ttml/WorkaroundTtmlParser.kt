/*
 * Parses TTML with Media3's parser, with a supplied callback deciding whether the positioning
 * workaround applies.
 */
package com.bitmovin.player.core.ttml

import androidx.media3.extractor.text.ttml.TtmlParser

internal class WorkaroundTtmlParser(
    private val shouldApplyTtmlRegionWorkaround: () -> Boolean
) : TtmlParser() {

    override fun shouldApplyPositioningWorkaround(): Boolean {
        return shouldApplyTtmlRegionWorkaround()
    }

    companion object
}
