/*
 * Defines the serialized shape of a subtitle cue. text, html and image are left out of the output
 * while null, styledText is never serialized and is null after decoding, and image and vtt need
 * serializers registered contextually at runtime. vtt has no default, so decoding fails without
 * it.
 */
package com.bitmovin.player.core.serialization2

import android.graphics.Bitmap
import com.bitmovin.player.media.subtitle.vtt.VttProperties
import kotlinx.serialization.Contextual
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@OptIn(ExperimentalSerializationApi::class)
@Serializable
internal data class CueEventSurrogate(
    val start: Double,
    val end: Double,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val text: String? = null,
    @Transient
    val styledText: CharSequence? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val html: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    @Contextual
    val image: Bitmap? = null,
    @Contextual
    val vtt: VttProperties,
)
