package com.bitmovin.player.core.serialization2

import android.net.Uri
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The wire form of a Thumbnail (written from ThumbnailSerializer, which maps field for field). */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.ThumbnailSurrogate")
internal data class ThumbnailSurrogate(
    val start: Double,
    val end: Double,
    val text: String? = null,
    @Serializable(with = UriSerializer::class)
    val uri: Uri,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
)
