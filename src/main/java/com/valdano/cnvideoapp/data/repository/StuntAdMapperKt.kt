/*
 * Maps StuntAdData to and from JSON holding only stuntId, showCount and lastSeen, so other fields
 * are not round-tripped.
 */
package com.valdano.cnvideoapp.data.repository

import app.model.StuntAdData
import org.json.JSONObject

internal fun JSONObject.toStuntAdData(): StuntAdData {
    // The first two constructor arguments are always 0, and each getter throws JSONException if
    // its key is missing.
    return StuntAdData(
        0,
        0,
        stuntId = getString("stuntId"),
        showCount = getInt("showCount"),
        lastSeen = getLong("lastSeen")
    )
}

internal fun StuntAdData.toStuntAdDataJson(): JSONObject {
    return JSONObject().apply {
        accumulate("stuntId", stuntId)
        accumulate("showCount", showCount)
        accumulate("lastSeen", lastSeen)
    }
}
