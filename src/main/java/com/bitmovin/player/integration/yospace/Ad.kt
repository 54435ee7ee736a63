package com.bitmovin.player.integration.yospace

import com.yospace.admanagement.AdVerification
import com.yospace.admanagement.Advert
import com.yospace.admanagement.AdResource as Resource

import java.util.EnumSet

// Collects the companion creatives of all supported resource types (HTML, STATIC, IFRAME), in
// the enum's order as EnumSet keeps it: STATIC, HTML, IFRAME
internal fun Advert.getTubCompanions(): List<CompanionAd> = EnumSet.of(
    Resource.ResourceType.HTML,
    Resource.ResourceType.STATIC,
    Resource.ResourceType.IFRAME,
).flatMap { resourceType ->
    getCompanionCreative(resourceType).mapNotNull { it.toCompanionAd(resourceType) }
}

private fun AdVerification.toYospaceAdVerification(): YospaceAdVerification {
    // Only the first resource named JavaScriptResource supplies the script source; src is null
    // when none exists.
    val src = resources.firstOrNull { it.name == "JavaScriptResource" }?.value
    // Empty parameters are reported as absent
    val params = parameters.takeIf { it != "" }
    return YospaceAdVerification(src, vendor, params)
}

/**
 * Converts each verification one-to-one, keeping the list order.
 */
internal fun List<AdVerification>.toYospaceAdVerifications(): List<YospaceAdVerification> {
    return this.map { it.toYospaceAdVerification() }
}
