/*
 * Holds the asset and company identifiers of a DRM token validation request and turns them into
 * and out of a string-keyed map, using the enum's strings as the keys both ways.
 */
package com.valdano.top.player.hooks

import com.valdano.top.std.hook.events.HookEventResultParser

data class PlayerValidateDRMTokenRequestHookResult(
    val assetId: String,
    val companyId: String,
): PlayerHookResult {
    enum class PlayerValidateDRMTokenRequestHookResultKey(val value: String) {
        ASSET_ID("assetId"),
        COMPANY_ID("companyId"),
    }

    companion object : HookEventResultParser {
        override fun fromMap(data: Map<*, *>): PlayerValidateDRMTokenRequestHookResult {
            // A missing key or a value that is not a String becomes an empty string, so parsing
            // never fails; companyId is read the same way below.
            val assetId = data[PlayerValidateDRMTokenRequestHookResultKey.ASSET_ID.value] as? String ?: ""
            val companyId = data[PlayerValidateDRMTokenRequestHookResultKey.COMPANY_ID.value] as? String ?: ""
            return PlayerValidateDRMTokenRequestHookResult(assetId = assetId, companyId = companyId)
        }
    }

    override fun toMap(): Map<String, Any> {
        return mapOf(
            PlayerValidateDRMTokenRequestHookResultKey.ASSET_ID.value to assetId,
            PlayerValidateDRMTokenRequestHookResultKey.COMPANY_ID.value to companyId,
        )
    }
}
