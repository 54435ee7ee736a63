/*
 * Holds A/B test settings: fixed local defaults wrapped in ConfigValue, and remote Apptimize
 * variables with their defaults. Callers, such as the URL helpers, read both kinds through
 * value(). The enrolled test info is summarised as strings for reporting.
 */
package com.valdano.cnvideoapp.common.base

import com.apptimize.ApptimizeTestInfo
import com.apptimize.ApptimizeVar

class ApptimizeConfig {

    enum class ApptimizeEvent(val label: String) {
        START_EPISODE("StartEpisode"),
        START_MOVIE("StartMovie"),
        START_PREVIEW("StartPreview"),
        EDIT_MIX("EditMix"),
        INTRO_SELECTOR_SELECTED("IntroShows"),
        MIX_TIME_SPENT("MixTimeSpent")
    }

    /**
     * Untyped holder, so readers must cast value() to the type they expect; a wrong cast throws
     * ClassCastException.
     */
    class ConfigValue(private val data: Any?) {
        fun value(): Any? = data
    }

    companion object {
        var apptimizeTestInfo: Map<String, ApptimizeTestInfo>? = null
            set(value) {
                // Null or empty maps are ignored, so once a non-empty map is stored it is never
                // cleared, only replaced.
                if (value != null && value.isNotEmpty()) {
                    field = value
                }
            }
        /**
         * These are plain vars, so replacing one with a value of another type breaks the casts in
         * the URL helpers.
         */
        var autoFullscreenOnDemand = ConfigValue(true)
        var showHomeUnlockedEpsiodeAmount = ConfigValue(5)
        var prioritizeUnlockedEpisodes = ConfigValue(true)
        var remixVariant = ConfigValue(true)
        var showPushNotificationTooltip = ConfigValue(true)
        var showRemixTooltip = ConfigValue(true)
        var comingSoonEnabled = ConfigValue(true)
        var includeBingeEnabled = ApptimizeVar.createBoolean("includebinge", false)
        var introPickerVariant = ApptimizeVar.createBoolean("expandedIntro", false)
        var episodeMovieVariant = ApptimizeVar.createString("type", null)
        var interstitialVariant = ApptimizeVar.createBoolean("interactiveInterstitials", false)
        var hideInterstitialsEpisodeCount = ApptimizeVar.createBoolean("hideInterstitialsEpisodeCount", false)
        var allowOnDemandLiveStream = ApptimizeVar.createBoolean("allowOnDemandLiveStream", true)
        var showAllEpisodesOnShowHomeOnDemand = ApptimizeVar.createBoolean("showAllEpisodesOnShowHomeOnDemand", false)
        var gameAssetsMap = ApptimizeVar.createMapOfStrings("Active Game", mapOf())

        val apptimizeIds: String
            get() {
                // Each test becomes "testId | variantId", joined by commas, e.g. "12 | 34,56 | 78"
                // for two tests; with no info this is "".
                return apptimizeTestInfo
                    ?.map { "${it.value.testId} | ${it.value.enrolledVariantId}" }
                    ?.joinToString(",")
                    ?: ""
            }

        val apptimizeNames: String
            get() {
                // Same layout as apptimizeIds, but blank or null names are written as "nvs".
                return apptimizeTestInfo
                    ?.map { "${it.value.testName.toNvsIfBlank()} | ${it.value.enrolledVariantName.toNvsIfBlank()}" }
                    ?.joinToString(",")
                    ?: ""
            }
    }
}
