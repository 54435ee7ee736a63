/*
 * Turns a ClearKey entry's hex key and key ID into unpadded base64url strings and packs them into
 * an "oct" JSON Web Key.
 */
package com.bitmovin.player.core.util

import com.bitmovin.player.api.drm.ClearKeyConfigEntry
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal fun ClearKeyConfigEntry.getKidBase64(): String? {
    // Odd-length hex gets a leading zero before decoding, so "abc" becomes "0abc".
    val kidPadded = kid?.padHexToEvenLength() ?: return null
    val kidBytes = kidPadded.hexToBytes()
    return kidBytes.bytesToBase64()
}

internal fun ClearKeyConfigEntry.toBase64UrlKey(): String {
    val keyBytes = key.padHexToEvenLength().hexToBytes()
    return keyBytes.bytesToBase64()
}

internal fun ClearKeyConfigEntry.toJwk(missingKidPlaceholder: String): JsonObject {
    // A null kid falls back to the caller's placeholder.
    val kidValue = getKidBase64() ?: missingKidPlaceholder
    return buildJsonObject {
        put("kty", "oct")
        put("kid", kidValue)
        put("k", toBase64UrlKey())
    }
}
