/*
 * Preference key names and JSON conversion for StuntAdData. toStuntAdDataJson writes stuntId,
 * showCount and lastSeen, and toStuntAdData reads back the same three names, so the two must
 * change together. The first two constructor arguments are always set to 0 when reading.
 */
package com.valdano.cnvideoapp.data.repository

import com.valdano.cnvideoapp.domain.entities.StuntAdData
import org.json.JSONObject

private const val STUNT_AD_KEY = "stuntAdKey"
private const val CLOSED_GAME_STUNT_POPUP_KEYS_KEY = "CLOSED_GAME_STUNT_POPUP_KEYS"
private const val USE_DEVICE_ID_KEY = "useDeviceId"
private const val ACCEPTED_TERMS_KEY = "acceptedTerms2"
private const val ACCEPTED_TERMS_LAST_MODIFIED_KEY = "acceptedtermsLastDate"
private const val ID_KEY = "ID"

/**
 * On a fresh JSONObject accumulate behaves like put, since no earlier value exists for these keys.
 */
internal fun StuntAdData.toStuntAdDataJson(): JSONObject = JSONObject().apply {
    accumulate("stuntId", stuntId)
    accumulate("showCount", showCount)
    accumulate("lastSeen", lastSeen)
}

/**
 * getString, getInt and getLong throw JSONException when a key is missing or cannot be coerced.
 */
internal fun JSONObject.toStuntAdData(): StuntAdData = StuntAdData(
        0,
        0,
        stuntId = getString("stuntId"),
        showCount = getInt("showCount"),
        lastSeen = getLong("lastSeen")
)
