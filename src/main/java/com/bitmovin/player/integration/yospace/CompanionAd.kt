package com.bitmovin.player.integration.yospace

import com.yospace.admanagement.CompanionCreative
import com.yospace.admanagement.AdResource as Resource

/** A companion creative's resource of one type: its data (URL or markup) and the type. */
data class CompanionAdResource(
    val source: String?,
    val type: Resource.ResourceType,
)

/** A companion of a Yospace advert as the player ad carries it (Ad.companions). */
data class CompanionAd(
    val id: String?,
    val adSlotId: String?,
    val width: Int,
    val height: Int,
    val clickThroughUrl: String?,
    val resource: CompanionAdResource?,
)

/** The companion's resource of the given type as a CompanionAd; null when it has none of that type. */
internal fun CompanionCreative.toCompanionAd(resourceType: Resource.ResourceType): CompanionAd? {
    val resource = getResource(resourceType) ?: return null
    return CompanionAd(
        id = getProperty("id")?.value,
        adSlotId = getProperty("adSlotId")?.value,
        width = getProperty("width")?.value?.toIntOrNull() ?: -1,
        height = getProperty("height")?.value?.toIntOrNull() ?: -1,
        clickThroughUrl = clickThroughUrl,
        resource = CompanionAdResource(resource.stringData, resourceType),
    )
}
