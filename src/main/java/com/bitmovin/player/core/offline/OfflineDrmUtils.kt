/*
 * Serialises an OfflineContent into the bytes of a download request. The content is copied into an
 * OfflineContentSurrogate. Its callbacks are gathered into an OfflineContentCallbacks holder and
 * marshalled: the resource identifier callback, plus any Widevine message and license callbacks.
 * The surrogate is then JSON-encoded, and its bytes are passed through OfflineBytes.passThrough.
 */
package com.bitmovin.player.core.offline

import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.core.offline5.DrmCallbacks
import com.bitmovin.player.core.offline5.OfflineBytes
import com.bitmovin.player.core.offline5.OfflineContentCallbacks
import com.bitmovin.player.core.offline5.OfflineContentSurrogate
import com.bitmovin.player.core.offline5.WidevineCallbacks
import com.bitmovin.player.core.offline5.marshall
import com.bitmovin.player.core.serialization.offlineJson
import com.bitmovin.player.offline.OfflineContent

private fun buildDrmCallbackHolder(content: OfflineContent): OfflineContentCallbacks {
    val resolver = content.resourceIdentifierCallback
    // Both Widevine callbacks are null when the DRM config is absent or is not a WidevineConfig.
    val renewer = (content.sourceConfig.drmConfig as? WidevineConfig)?.prepareMessageCallback
    val licenser = (content.sourceConfig.drmConfig as? WidevineConfig)?.prepareLicenseCallback
    return OfflineContentCallbacks(
        resourceIdentifierCallback = resolver,
        drmCallbacks = DrmCallbacks(
            widevine = WidevineCallbacks(
                prepareMessageCallback = renewer,
                prepareLicenseCallback = licenser,
            ),
        ),
    )
}

/**
 * Only the content ID, root folder and source config are carried over directly; the callbacks
 * travel in marshalled form.
 */
private fun buildDownloadRequest(content: OfflineContent): OfflineContentSurrogate =
    OfflineContentSurrogate(
        contentId = content.contentID,
        rootFolder = content.rootFolder,
        sourceConfig = content.sourceConfig,
        parceledCallbacks = buildDrmCallbackHolder(content).marshall(),
    )

/**
 * Encodes to JSON with the offline Json (it knows the SourceConfig serializer), then to UTF-8 bytes handed to
 * OfflineBytes.passThrough.
 */
fun OfflineContent.serializeDownloadRequest(): ByteArray {
    val json = offlineJson()
    return OfflineBytes.passThrough(
        json.encodeToString(OfflineContentSurrogate.serializer(), buildDownloadRequest(this))
            .encodeToByteArray(),
    )
}
