/*
 * Pairs an audio track with an optional quality and a flag marking automatic quality choice.
 */
package com.bitmovin.player.core.audio3

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality

internal data class AudioSelection(val track: AudioTrack, val quality: AudioQuality?, val isQualityAutoSelected: Boolean)
