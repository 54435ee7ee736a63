/*
 * Holds optional authorization and playback settings for a content entry and converts them to and
 * from a string-keyed map. The enum supplies every map key, so toMap and fromMap agree on names.
 * toMap writes only fields that are set. fromMap reads each key with safe casts, so a missing or
 * wrongly typed value becomes null instead of throwing.
 */
package com.valdano.top.player.cms

import com.valdano.top.player.auth.AuthTokenType
import com.valdano.top.player.config.PlayConfig

data class ContentEntryOptionalData(
    var mvpdId: String? = null,
    var accessTokenType: AuthTokenType? = null,
    var accessToken: String? = null,
    var tokenParams: Map<String, String>? = null,
    var assetType: AssetType? = null,
    var config: PlayConfig? = null,
) {
    enum class ContentEntryOptionalDataKey(val value: String) {
        MVP_ID("mvpId"),
        ACCESS_TOKEN_TYPE("accessTokenType"),
        ACCESS_TOKEN("accessToken"),
        TOKEN_PARAMS("tokenParams"),
        ASSET_TYPE("assetType"),
        CONFIG("config"),
    }

    /**
     * Null fields are left out of the map rather than stored as null. accessTokenType is written
     * as its value string, assetType as its enum name, and config as the nested map from its own
     * toMap.
     */
    fun toMap(): Map<String, Any?> = buildMap {
        mvpdId?.let { put(ContentEntryOptionalDataKey.MVP_ID.value, it) }
        accessTokenType?.let { put(ContentEntryOptionalDataKey.ACCESS_TOKEN_TYPE.value, it.value) }
        accessToken?.let { put(ContentEntryOptionalDataKey.ACCESS_TOKEN.value, it) }
        tokenParams?.let { put(ContentEntryOptionalDataKey.TOKEN_PARAMS.value, it) }
        assetType?.let { put(ContentEntryOptionalDataKey.ASSET_TYPE.value, it.name) }
        config?.let { put(ContentEntryOptionalDataKey.CONFIG.value, it.toMap()) }
    }

    companion object {
        /**
         * The suppression covers the tokenParams cast, which checks only that the value is a Map
         * and not that its keys and values are strings. Unlike the other fields, a missing asset
         * type is still passed to AssetType.findByValue as an empty string.
         */
        @Suppress("UNCHECKED_CAST")
        fun fromMap(data: Map<*, *>): ContentEntryOptionalData = ContentEntryOptionalData(
            mvpdId = data[ContentEntryOptionalDataKey.MVP_ID.value] as? String,
            accessTokenType = (data[ContentEntryOptionalDataKey.ACCESS_TOKEN_TYPE.value] as? String)?.let { AuthTokenType.findByValue(it) },
            accessToken = data[ContentEntryOptionalDataKey.ACCESS_TOKEN.value] as? String,
            tokenParams = data[ContentEntryOptionalDataKey.TOKEN_PARAMS.value] as? Map<String, String>,
            assetType = AssetType.findByValue(data[ContentEntryOptionalDataKey.ASSET_TYPE.value] as? String ?: ""),
            config = (data[ContentEntryOptionalDataKey.CONFIG.value] as? Map<*, *>)?.let { PlayConfig.fromMap(it) }
        )
    }
}
