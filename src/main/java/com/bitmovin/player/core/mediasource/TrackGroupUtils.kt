/*
 * Collects a track group's formats into a list in index order.
 */
package com.bitmovin.player.core.mediasource

import androidx.media3.common.Format
import androidx.media3.common.TrackGroup

internal fun TrackGroup.getFormats(): List<Format> =
    List(length, this::getFormat)
