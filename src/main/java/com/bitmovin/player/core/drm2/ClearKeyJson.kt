/*
 * Converts between the ClearKey JSON formats. It reads the first key id out of a key request body,
 * and it builds a license object that lists one JWK per configured entry, each produced with a
 * placeholder supplied by the caller.
 */
package com.bitmovin.player.core.drm2

import androidx.media3.exoplayer.drm.ExoMediaDrm
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.core.serialization.JsonConfigHolder
import com.bitmovin.player.core.util.toJwk
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

internal object ClearKeyJson {

    fun getKeyId(request: ExoMediaDrm.KeyRequest): String {
        return extractKeyId(request)
    }

    /**
     * Decodes the request bytes as a string and parses them as JSON. For {"kids":["a1","b2"]} it
     * returns "a1" and ignores the later ids. Input that is not JSON at all makes the parser
     * throw, so it never reaches the empty-string fallback.
     */
    private fun extractKeyId(request: ExoMediaDrm.KeyRequest): String {
        val keyRequest = JsonConfigHolder.json.parseToJsonElement(String(request.data))
        if (keyRequest is JsonObject) {
            if (keyRequest.containsKey(SerialNames.kid_array)) {
                return (keyRequest[SerialNames.kid_array] as JsonArray)[0].jsonPrimitive.content
            }
        }

        // Either the request is no JSON object or the kids array is missing
        return ""
    }

    private object SerialNames {
        const val kid_array = "kids"
    }

    fun toClearKeyJson(config: ClearKeyConfig, placeholder: String) =
        buildClearKeyLicense(config, placeholder)

    private fun buildClearKeyLicense(config: ClearKeyConfig, placeholder: String): JsonObject = buildJsonObject {
        put("type", "temporary")
        put("keys", buildJsonArray {
            config.entries.forEach { entry ->
                add(entry.toJwk(placeholder))
            }
        })
    }
}
