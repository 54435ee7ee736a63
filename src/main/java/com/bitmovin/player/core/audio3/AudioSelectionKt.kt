/*
 * Gives AudioQualities.Auto when auto-selected, otherwise the stored quality, which may be null.
 */
package com.bitmovin.player.core.audio3

import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.core.audio2.AudioQualities

internal val AudioSelection.effectiveQuality: AudioQuality?
    get() = if (isQualityAutoSelected) AudioQualities.Auto else quality
