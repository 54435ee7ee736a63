/*
 * Carries the nullable company and asset ids that extractWidevine returns.
 */
package com.bitmovin.player.integration.tub.util

data class ParsedDRMKeyData(
    val companyId: String?,
    val assetId: String?,
)
