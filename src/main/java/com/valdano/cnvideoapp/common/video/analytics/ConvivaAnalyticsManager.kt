package com.valdano.cnvideoapp.common.video.analytics

import android.content.Context
import com.adobe.marketing.mobile.Identity

class ConvivaAnalyticsManager(
    val context: Context,
    val playerVersion: String,
    val appVersion: String
) {

    /**
     * Set only by the Identity callback in init; it stays empty until that callback has run.
     */
    var adobeExperienceCloudId: String = ""

    init {
        // Fetched asynchronously from the Adobe Identity extension
        Identity.getExperienceCloudId { id -> adobeExperienceCloudId = id }
    }
}
