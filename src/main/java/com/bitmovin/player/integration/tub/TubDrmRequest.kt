/*
 * Wraps a single DrmData value in a data class.
 */
package com.bitmovin.player.integration.tub

import com.bitmovin.player.api.drm.DrmData

data class TubDrmRequest(
    val drmData: DrmData
)
