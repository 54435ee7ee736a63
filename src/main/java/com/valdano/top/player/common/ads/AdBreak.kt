/*
 * Models an ad break as a mutable record that is exchanged with plain maps. fromMap builds a full
 * break, updateFromPartialMap then overwrites only the keys a later map carries, and toMap writes
 * back only the non-null fields. Each creative in ads goes through AdCreative's own fromMap and
 * toMap.
 */
package com.valdano.top.player.common.ads

import com.valdano.top.player.common.AdState
import com.valdano.top.player.common.model.UpdatableModelValue

data class AdBreak(
    var id: String? = null,
    var scheduleTime: Number? = null,
    var state: AdState? = null,
    var duration: Number? = null,
    var position: AdBreakPosition? = null,
    var ads: List<AdCreative>? = null
) : UpdatableModelValue {

    /**
     * Absent or null keys keep the current value. Present keys are hard-cast, so a value of the
     * wrong type throws ClassCastException.
     */
    override fun updateFromPartialMap(data: Map<*, *>) {
        data["id"]?.let { id = it as String }
        data["scheduleTime"]?.let { scheduleTime = it as Number }
        data["state"]?.let { state = AdState.findByValue(it as String) }
        data["duration"]?.let { duration = it as Number }
        // The fallback is not assigned, so a missing position leaves the current one unchanged.
        data["position"]?.let { position = AdBreakPosition.valueOf((it as String).uppercase()) } ?: AdBreakPosition.PREROLL

        // A missing or non-list ads value keeps the existing list, but every element of a list
        // must be a map.
        ads = (data["ads"] as? List<*>)?.let { adsData ->
            adsData.map { AdCreative.fromMap(it as Map<*, *>) }
        } ?: ads
    }

    fun toMap(): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            id?.let { put("id", it) }
            scheduleTime?.let { put("scheduleTime", it) }
            state?.let { put("state", it.value) }
            duration?.let { put("duration", it) }
            ads?.let { put("ads", it.map { ad -> ad.toMap() }) }
            // Position is written lowercased, so MIDROLL becomes "midroll", and the uppercase call
            // on read turns it back into a constant name.
            position?.let { put("position", it.value.lowercase()) }
        }
    }

    companion object {
        fun fromMap(data: Map<*, *>): AdBreak {
            // Every field except position is a hard cast, so a missing one throws. A missing
            // position becomes UNKNOWN.
            return AdBreak(
                id = data["id"] as String,
                scheduleTime = data["scheduleTime"] as Number,
                state = AdState.findByValue(data["state"] as String) as AdState,
                duration = data["duration"] as Number,
                position = data["position"]?.let { AdBreakPosition.valueOf((it as String).uppercase()) } ?: AdBreakPosition.UNKNOWN,
                ads = (data["ads"] as List<*>).map { AdCreative.fromMap(it as Map<*, *>) }
            )
        }
    }
}
