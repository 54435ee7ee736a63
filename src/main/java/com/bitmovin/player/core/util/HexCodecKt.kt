/*
 * Pads and decodes hex strings, and encodes bytes as URL-safe base64 with no line wraps and no
 * padding.
 */
package com.bitmovin.player.core.util

import android.util.Base64

internal fun ByteArray.bytesToBase64(): String {
    return Base64.encodeToString(this, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
}

internal fun String.padHexToEvenLength(): String {
    return if (length % 2 != 0) "0$this" else this
}

internal fun String.hexToBytes(): ByteArray {
    // Odd-length input yields an empty array, so callers pad first; for example, "0f1" must become
    // "00f1".
    if (length % 2 != 0) return ByteArray(0)
    val bytes = ByteArray(length / 2)
    var i = 0
    while (i < length) {
        val hi = Character.digit(this[i], 16)
        val lo = Character.digit(this[i + 1], 16)
        bytes[i / 2] = ((hi shl 4) + lo).toByte()
        i += 2
    }
    return bytes
}
