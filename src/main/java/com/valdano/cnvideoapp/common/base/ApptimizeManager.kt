/*
 * Holds app-wide experiment settings in a companion object. Some settings are fixed values wrapped
 * so callers read them through value(). Others are ApptimizeVar variables registered under string
 * keys with default values. The companion also stores the latest test-enrollment map, which the
 * two getters flatten into comma-joined "id | variant" strings.
 */
package com.valdano.cnvideoapp.common.base

import com.apptimize.ApptimizeTestInfo
import com.apptimize.ApptimizeVar

class ApptimizeManager {

    /**
     * Holds a constant chosen at construction; value() always returns it.
     */
    class ApptimizeVarOverride<T>(private val value: T) {
        fun value(): T {
            return value
        }
    }

    /**
     * t is the event name string, which need not match the constant name, e.g.
     * INTRO_SELECTOR_SELECTED sends "IntroShows".
     */
    enum class ApptimizeEvents(val t: String) {
        START_EPISODE("StartEpisode"),
        START_MOVIE("StartMovie"),
        START_PREVIEW("StartPreview"),
        EDIT_MIX("EditMix"),
        INTRO_SELECTOR_SELECTED("IntroShows"),
        MIX_TIME_SPENT("MixTimeSpent")
    }

    companion object {

        /**
         * The setter drops null or empty maps, so once a non-empty map is stored it can be
         * replaced but never cleared.
         */
        var apptimizeTestInfo: Map<String, ApptimizeTestInfo>? = null
            set(value) {
                if (value == null || value.isEmpty()) return
                field = value
            }

        var autoFullscreenOnDemand: ApptimizeVarOverride<Boolean> = ApptimizeVarOverride(true)
        var showHomeUnlockedEpsiodeAmount: ApptimizeVarOverride<Int> = ApptimizeVarOverride(5)
        var prioritizeUnlockedEpisodes: ApptimizeVarOverride<Boolean> = ApptimizeVarOverride(true)
        var remixVariant: ApptimizeVarOverride<Boolean> = ApptimizeVarOverride(true)
        var showPushNotificationTooltip: ApptimizeVarOverride<Boolean> = ApptimizeVarOverride(true)
        var showRemixTooltip: ApptimizeVarOverride<Boolean> = ApptimizeVarOverride(true)
        var comingSoonEnabled: ApptimizeVarOverride<Boolean> = ApptimizeVarOverride(true)
        /**
         * The second argument of each create call is the default for its key.
         */
        var includeBingeEnabled = ApptimizeVar.createBoolean("includebinge", false)
        var introPickerVariant = ApptimizeVar.createBoolean("expandedIntro", false)
        var episodeMovieVariant = ApptimizeVar.createString("type", null)
        var interstitialVariant = ApptimizeVar.createBoolean("interactiveInterstitials", false)
        var hideInterstitialsEpisodeCount = ApptimizeVar.createBoolean("hideInterstitialsEpisodeCount", false)
        var allowOnDemandLiveStream = ApptimizeVar.createBoolean("allowOnDemandLiveStream", true)
        var showAllEpisodesOnShowHomeOnDemand = ApptimizeVar.createBoolean("showAllEpisodesOnShowHomeOnDemand", false)
        var gameAssetsMap = ApptimizeVar.createMapOfStrings("Active Game", mapOf())

        fun getApptimizeIds(): String {
            // An entry with testId 7 and variant 3 gives "7 | 3"; entries are joined with "," and
            // no space, and the result is "" when no map is stored.
            return apptimizeTestInfo?.map { "${it.value.testId} | ${it.value.enrolledVariantId}" }?.joinToString(",") ?: ""
        }

        fun getApptimizeNames(): String {
            // Each name passes through toNvsIfBlank before it is formatted.
            return apptimizeTestInfo?.map { "${it.value.testName.toNvsIfBlank()} | ${it.value.enrolledVariantName.toNvsIfBlank()}" }?.joinToString(",") ?: ""
        }
    }
}
