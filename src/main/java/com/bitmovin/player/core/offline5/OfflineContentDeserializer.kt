/*
 * Turns stored bytes back into an OfflineContent by trying three formats in turn: the JSON
 * surrogate with parceled callbacks, then a raw Parcel, then plain JSON of OfflineContent. Each
 * attempt swallows its exceptions and yields null, so the first one that succeeds wins.
 */
package com.bitmovin.player.core.offline5

import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.core.offline.OfflineContentCreator
import com.bitmovin.player.core.serialization.offlineJson
import com.bitmovin.player.offline.OfflineContent
import com.bitmovin.player.util.ParcelUtil

internal fun ByteArray.deserialize(): OfflineContent {
    val content = tryDirectDeserialize(this) ?: tryParcelDeserialize(this) ?: tryJsonDeserialize(this)

    // Reached only when all three attempts returned null, and throws IllegalStateException.
    return checkNotNull(content) {
        "Could not recreated/deserialize OfflineContent from stored data"
    }
}

private fun tryDirectDeserialize(bytes: ByteArray): OfflineContent? {
    return runCatching {
        bytes.deserializeWithOfflineContentSurrogate()
    }.getOrNull()
}

private fun tryParcelDeserialize(bytes: ByteArray): OfflineContent? {
    return runCatching {
        ParcelUtil.unmarshall(bytes, OfflineContentCreator)
    }.getOrNull()
}

private fun tryJsonDeserialize(bytes: ByteArray): OfflineContent? {
    return runCatching {
        val jsonString = bytes.toString(Charsets.UTF_8)
        offlineJson().decodeFromString<OfflineContent>(jsonString)
    }.getOrNull()
}

/**
 * Throws if the bytes are not surrogate JSON, and tryDirectDeserialize turns that into null.
 */
internal fun ByteArray.deserializeWithOfflineContentSurrogate(): OfflineContent {
    val surrogate = offlineJson()
        .decodeFromString<OfflineContentSurrogate>(
            this.decodeToString(),
        )

    // If the callback bytes cannot be unmarshalled, the content is still built, but with no
    // resource callback and no restored Widevine callbacks.
    val offlineContentCallbacks = runCatching {
        ParcelUtil.unmarshall(
            surrogate.parceledCallbacks.data,
            OfflineContentCallbacks.CREATOR,
        )
    }.getOrNull()

    // Restore the Widevine callbacks onto the source's DRM config
    offlineContentCallbacks?.drmCallbacks?.widevine?.let { widevineCallbacks ->
        (surrogate.sourceConfig.drmConfig as? WidevineConfig)?.let { widevineConfig ->
            widevineConfig.prepareMessageCallback = widevineCallbacks.prepareMessageCallback
            widevineConfig.prepareLicenseCallback = widevineCallbacks.prepareLicenseCallback
        }
    }

    return OfflineContent(
        contentID = surrogate.contentId,
        rootFolder = surrogate.rootFolder,
        sourceConfig = surrogate.sourceConfig,
        resourceIdentifierCallback = offlineContentCallbacks?.resourceIdentifierCallback,
    )
}
