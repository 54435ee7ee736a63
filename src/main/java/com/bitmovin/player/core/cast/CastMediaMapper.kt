/*
 * Builds the Cast-side pieces of a load request from a SourceConfig: the custom data the receiver
 * reads (DRM setup, credential flags, original metadata), the displayed MediaMetadata, and a JSON
 * form of that custom data. buildCustomData calls buildCafDrmConfig, which in turn calls
 * createClearKeyDataUri for ClearKey sources. toJsonObject then turns the result into an org.json
 * object. The functions keep no state, so they can be called in any order.
 */
package com.bitmovin.player.core.cast

import android.net.Uri
import androidx.media3.common.C
import com.bitmovin.player.api.casting.GoogleCastMediaType
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.casting.data.caf.CafDrmConfig
import com.bitmovin.player.casting.data.caf.CafSourceOptions
import com.bitmovin.player.casting.data.caf.MediaInfoCustomData
import com.bitmovin.player.core.drm.ContentProtectionSystem
import com.bitmovin.player.core.serialization.JsonConfigHolder
import com.bitmovin.player.core.util.bytesToBase64
import com.bitmovin.player.core.util.toJwk
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.common.images.WebImage
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray
import org.json.JSONObject

/**
 * Packs every ClearKey entry as one JWK into a {"keys":[...]} set, base64-encodes its UTF-8 bytes
 * and wraps it in a data URI, so the keys travel in place of a license URL; with no entries the
 * array is empty.
 */
private fun createClearKeyDataUri(config: ClearKeyConfig): String {
    val jwkSet = buildJsonObject {
        putJsonArray("keys") {
            config.entries.forEach { entry -> add(entry.toJwk("")) }
        }
    }
    val encodedKeys = jwkSet.toString().toByteArray().bytesToBase64()
    return "data:application/json;base64,$encodedKeys"
}

private fun buildCafDrmConfig(
    drmConfig: DrmConfig,
    sendLicenseRequestsWithCredentials: Boolean,
): CafDrmConfig {
    // Only the three listed UUIDs are accepted; any other throws, which makes buildCustomData fail
    // instead of sending a DRM config the receiver can't use.
    val drmSystem = when (drmConfig.uuid) {
        C.WIDEVINE_UUID -> ContentProtectionSystem.Widevine
        C.CLEARKEY_UUID -> ContentProtectionSystem.Clearkey
        C.PLAYREADY_UUID -> ContentProtectionSystem.Playready
        else -> throw IllegalArgumentException("Unknown DRM system: ${drmConfig.uuid}")
    }

    // A ClearKeyConfig always gets the inline data URI, whatever its licenseUrl holds; other
    // configs pass licenseUrl through, and null becomes an empty string.
    val licenseUrl = when (drmConfig) {
        is ClearKeyConfig -> createClearKeyDataUri(drmConfig)
        else -> drmConfig.licenseUrl ?: ""
    }

    // Header entries with null keys are dropped and null values become empty strings; no header
    // map at all gives an empty map.
    return CafDrmConfig(
        drmSystem = drmSystem,
        licenseUrl = licenseUrl,
        headers = drmConfig.httpHeaders?.filterKeys { it != null }?.mapValues { it.value ?: "" } ?: emptyMap(),
        sendLicenseRequestsWithCredentials = sendLicenseRequestsWithCredentials,
    )
}

/**
 * The DRM part is only present when the source has a drmConfig. The remote-control flags are split
 * between two places: the license flag goes into the DRM config, while the segment and manifest
 * flags go into options.
 */
internal fun buildCustomData(sourceConfig: SourceConfig, remoteControlConfig: RemoteControlConfig): MediaInfoCustomData {
    return MediaInfoCustomData(
        drmConfig = sourceConfig.drmConfig?.let { drmConfig ->
            buildCafDrmConfig(drmConfig, remoteControlConfig.sendDrmLicenseRequestsWithCredentials)
        },
        originalMetadata = sourceConfig.metadata,
        options = CafSourceOptions(
            sendSegmentRequestsWithCredentials = remoteControlConfig.sendSegmentRequestsWithCredentials,
            sendManifestRequestsWithCredentials = remoteControlConfig.sendManifestRequestsWithCredentials,
        ),
    )
}

internal fun buildMetadata(sourceConfig: SourceConfig, googleCastMediaType: GoogleCastMediaType): MediaMetadata {
    return MediaMetadata(
        googleCastMediaType.toMediaMetadataType(),
    ).apply {
        // Title and description are always written, with null replaced by an empty string; the
        // poster is added as one image only when it is set.
        putString("title", sourceConfig.title.orEmpty())
        putString("description", sourceConfig.description.orEmpty())
        sourceConfig.posterSource?.let { posterSource ->
            addImage(WebImage(Uri.parse(posterSource)))
        }
    }
}

/**
 * Serializes the custom data to a [JSONObject], or returns `null` if there is no custom data.
 */
internal fun MediaInfoCustomData?.toJsonObject(): JSONObject? = this?.let {
    // Encodes with the shared kotlinx Json instance, then reparses the text to produce the
    // org.json type this function returns.
    JSONObject(JsonConfigHolder.json.encodeToString(it))
}

internal fun getSourceUrl(config: SourceConfig): String {
    return config.url
}

/**
 * The when has no else branch, so adding a GoogleCastMediaType constant stops compilation until it
 * is mapped here.
 */
private fun GoogleCastMediaType.toMediaMetadataType(): Int {
    return when (this) {
        GoogleCastMediaType.Generic -> MediaMetadata.MEDIA_TYPE_GENERIC
        GoogleCastMediaType.Movie -> MediaMetadata.MEDIA_TYPE_MOVIE
        GoogleCastMediaType.TvShow -> MediaMetadata.MEDIA_TYPE_TV_SHOW
        GoogleCastMediaType.MusicTrack -> MediaMetadata.MEDIA_TYPE_MUSIC_TRACK
    }
}
