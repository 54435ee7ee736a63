/*
 * Holds Comscore analytics settings and converts them to and from a string-keyed map. fromMap
 * reads an untyped map and returns null unless the identity fields and childDirectedAppMode are
 * present with the right types. Optional metadata entries become null when absent or of another
 * type. toMap writes every property back, including enabled. The enabled flag is declared outside
 * the primary constructor and is set only by the two secondary constructors.
 */
package com.valdano.top.player.config

import com.valdano.top.player.bridge.unwrapDouble

data class ComscoreAnalyticsConfig(
    val applicationName: String,
    val applicationVersion: String,
    val isOTT: Boolean,
    val publisherId: String,
    val mediaType: ComscoreMediaType,
    val debug: Boolean = false,
    
    val childDirectedAppMode: Boolean = false,
    val advertisementLoad: Boolean? = null,
    val c3: String? = null,
    val c4: String? = null,
    val c6: String? = null,
    val completeEpisode: Boolean? = null,
    val contentGenre: String? = null,
    val digitalAirdate: String? = null,
    val episodeId: String? = null,
    val episodeNumber: String? = null,
    val episodeSeasonNumber: String? = null,
    val episodeTitle: String? = null,
    val feedType: String? = null,
    val programId: String? = null,
    val programTitle: String? = null,
    val publisherBrandName: String? = null,
    val stationTitle: String? = null,
    val tvAirdate: String? = null,
    val uniqueContentId: String? = null,
) {
    /**
     * Being a body property, enabled is left out of the data-class equals, hashCode, toString and
     * copy, so a copy() starts again with null. Null means the map or caller gave no value.
     */
    var enabled: Boolean? = null

    /** Direct-construction helper for fromMap that also sets [enabled]. */
    private constructor(
        applicationName: String,
        applicationVersion: String,
        isOTT: Boolean,
        publisherId: String,
        mediaType: ComscoreMediaType,
        debug: Boolean,
        childDirectedAppMode: Boolean,
        enabled: Boolean?,
        advertisementLoad: Boolean?,
        c3: String?,
        c4: String?,
        c6: String?,
        completeEpisode: Boolean?,
        contentGenre: String?,
        digitalAirdate: String?,
        episodeId: String?,
        episodeNumber: String?,
        episodeSeasonNumber: String?,
        episodeTitle: String?,
        feedType: String?,
        programId: String?,
        programTitle: String?,
        publisherBrandName: String?,
        stationTitle: String?,
        tvAirdate: String?,
        uniqueContentId: String?,
    ) : this(
        applicationName,
        applicationVersion,
        isOTT,
        publisherId,
        mediaType,
        debug,
        childDirectedAppMode,
        advertisementLoad,
        c3,
        c4,
        c6,
        completeEpisode,
        contentGenre,
        digitalAirdate,
        episodeId,
        episodeNumber,
        episodeSeasonNumber,
        episodeTitle,
        feedType,
        programId,
        programTitle,
        publisherBrandName,
        stationTitle,
        tvAirdate,
        uniqueContentId
    ) {
        // This runs after the primary constructor has assigned every other property, so enabled is
        // the only field set here.
        this.enabled = enabled
    }

    /**
     * Constructs a "disable Comscore" sentinel.
     */
    constructor(disabled: Boolean) : this("", "", false, "", ComscoreMediaType.OTHER) {
        // The flag is inverted: ComscoreAnalyticsConfig(true) yields enabled = false, and
        // ComscoreAnalyticsConfig(false) yields enabled = true. All other fields take the
        // placeholder values passed above and their defaults.
        this.enabled = !disabled
    }

    /**
     * Null properties are still written as keys with null values rather than being omitted, so
     * every key is always present. The key names are the same ones fromMap looks up.
     */
    fun toMap(): Map<String, Any?> = buildMap {
        put("applicationName", applicationName)
        put("applicationVersion", applicationVersion)
        put("isOTT", isOTT)
        put("publisherId", publisherId)
        // The enum is stored as its value property, not its name. fromMap turns such a number back
        // into a type with findByValue.
        put("mediaType", mediaType.value)
        put("debug", debug)
        put("childDirectedAppMode", childDirectedAppMode)
        put("advertisementLoad", advertisementLoad)
        put("c3", c3)
        put("c4", c4)
        put("c6", c6)
        put("completeEpisode", completeEpisode)
        put("contentGenre", contentGenre)
        put("digitalAirdate", digitalAirdate)
        put("episodeId", episodeId)
        put("episodeNumber", episodeNumber)
        put("episodeSeasonNumber", episodeSeasonNumber)
        put("episodeTitle", episodeTitle)
        put("feedType", feedType)
        put("programId", programId)
        put("programTitle", programTitle)
        put("publisherBrandName", publisherBrandName)
        put("stationTitle", stationTitle)
        put("tvAirdate", tvAirdate)
        put("uniqueContentId", uniqueContentId)
        put("enabled", enabled)
    }

    companion object {
        fun fromMap(data: Map<*, *>): ComscoreAnalyticsConfig? {
            // The first failing required entry ends parsing with null, so a partly valid map never
            // yields a config.
            val applicationName = data["applicationName"] as? String ?: return null
            val applicationVersion = data["applicationVersion"] as? String ?: return null
            val isOTT = data["isOTT"] as? Boolean ?: return null
            val publisherId = data["publisherId"] as? String ?: return null
            // The raw entry goes through unwrapDouble, and toInt() then truncates any fraction. A
            // missing or unconvertible entry returns null.
            val mediaType = unwrapDouble(data["mediaType"])?.toInt() ?: return null
            // A missing or non-Boolean debug entry falls back to false instead of rejecting the
            // map.
            val debug = data["debug"] as? Boolean ?: false
            // This entry is required here, even though the primary constructor gives it a default
            // of false.
            val childDirectedAppMode = data["childDirectedAppMode"] as? Boolean ?: return null
            val advertisementLoad = data["advertisementLoad"] as? Boolean
            val c3 = data["c3"] as? String
            val c4 = data["c4"] as? String
            val c6 = data["c6"] as? String
            val completeEpisode = data["completeEpisode"] as? Boolean
            val contentGenre = data["contentGenre"] as? String
            val digitalAirdate = data["digitalAirdate"] as? String
            val episodeId = data["episodeId"] as? String
            val episodeNumber = data["episodeNumber"] as? String
            val episodeSeasonNumber = data["episodeSeasonNumber"] as? String
            val episodeTitle = data["episodeTitle"] as? String
            val feedType = data["feedType"] as? String
            val programId = data["programId"] as? String
            val programTitle = data["programTitle"] as? String
            val publisherBrandName = data["publisherBrandName"] as? String
            val stationTitle = data["stationTitle"] as? String
            val tvAirdate = data["tvAirdate"] as? String
            val uniqueContentId = data["uniqueContentId"] as? String
            // When the entry is absent, enabled stays null, which is different from an explicit
            // false.
            val enabled = data["enabled"] as? Boolean
            // A number that matches no ComscoreMediaType is mapped to OTHER rather than causing a
            // null result.
            val resolvedMediaType = ComscoreMediaType.findByValue(mediaType) ?: ComscoreMediaType.OTHER
            // Because the named arguments include enabled, this call resolves to the private
            // constructor, which then assigns the flag after the primary one runs.
            return ComscoreAnalyticsConfig(
                applicationName = applicationName,
                applicationVersion = applicationVersion,
                isOTT = isOTT,
                publisherId = publisherId,
                mediaType = resolvedMediaType,
                debug = debug,
                childDirectedAppMode = childDirectedAppMode,
                enabled = enabled,
                advertisementLoad = advertisementLoad,
                c3 = c3,
                c4 = c4,
                c6 = c6,
                completeEpisode = completeEpisode,
                contentGenre = contentGenre,
                digitalAirdate = digitalAirdate,
                episodeId = episodeId,
                episodeNumber = episodeNumber,
                episodeSeasonNumber = episodeSeasonNumber,
                episodeTitle = episodeTitle,
                feedType = feedType,
                programId = programId,
                programTitle = programTitle,
                publisherBrandName = publisherBrandName,
                stationTitle = stationTitle,
                tvAirdate = tvAirdate,
                uniqueContentId = uniqueContentId,
            )
        }
    }
}
