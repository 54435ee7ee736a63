/*
 * Converts Cast MediaTrack objects into the player's audio and subtitle track types, using
 * contentId as the URL and the numeric id as a string id.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.google.android.gms.cast.MediaTrack

/**
 * The label falls back from name to language to id: no name with language "en" gives "en", and
 * neither gives "3" for id 3.
 */
internal fun MediaTrack.toAudioTrack(): AudioTrack =
    AudioTrack(
        url = contentId,
        label = (name ?: language ?: id.toString()),
        id = id.toString(),
        language = language,
    )

internal fun MediaTrack.toSubtitleTrack(): SubtitleTrack =
    SubtitleTrack(
        url = contentId,
        mimeType = contentType,
        label = (name ?: language ?: id.toString()),
        id = id.toString(),
        language = language,
    )
