/*
 * Extensions that append one A/B query parameter to a URL string, each taking its value from
 * ApptimizeConfig. Every helper joins with "&" when the string already contains "?" and with "?"
 * otherwise, so calls can be chained:
 * "a/b".abTestTooltipEnabled().abTestShowHomeUnlockedEpsiodeAmount() gives
 * "a/b?tooltip=true&row=5" with the defaults. Values are inserted without URL encoding.
 */
package com.valdano.cnvideoapp.common.base

fun String.abTestApptimizeEpisodesOnly(): String {
    val episodesOnly = ApptimizeConfig.episodeMovieVariant.value()
    // Unlike the other helpers, this leaves the URL unchanged when the variant is null or blank.
    return if (!episodesOnly.isNullOrBlank()) {
        if (this.contains("?")) {
            "$this&type=$episodesOnly"
        } else {
            "$this?type=$episodesOnly"
        }
    } else this
}

/**
 * Always appends true, whatever the test says; abTestIncludeBingeEnabled uses the Apptimize value
 * instead.
 */
fun String.includeBingeEnabled(): String {
    return if (this.contains("?")) {
        "$this&includebinge=true"
    } else {
        "$this?includebinge=true"
    }
}

fun String.abTestComingSoonEnabled(): String {
    // The cast throws if comingSoonEnabled has been reassigned a non-Boolean value.
    val comingSoonEnabled = ApptimizeConfig.comingSoonEnabled.value() as Boolean
    return if (this.contains("?")) {
        "$this&comingsoon=$comingSoonEnabled"
    } else {
        "$this?comingsoon=$comingSoonEnabled"
    }
}

fun String.abTestTooltipEnabled(): String {
    val tooltipEnabled = ApptimizeConfig.showRemixTooltip.value() as Boolean
    return if (this.contains("?")) {
        "$this&tooltip=$tooltipEnabled"
    } else {
        "$this?tooltip=$tooltipEnabled"
    }
}

fun String.abTestIncludeBingeEnabled(): String {
    val includeBingeEnabled = ApptimizeConfig.includeBingeEnabled.value() as Boolean
    return if (this.contains("?")) {
        "$this&includebinge=$includeBingeEnabled"
    } else {
        "$this?includebinge=$includeBingeEnabled"
    }
}

fun String.abTestAllowOnDemandLiveStream(): String {
    val allowOnDemandLiveStream = ApptimizeConfig.allowOnDemandLiveStream.value() as Boolean
    return if (this.contains("?")) {
        "$this&allowstream=$allowOnDemandLiveStream"
    } else {
        "$this?allowstream=$allowOnDemandLiveStream"
    }
}

fun String.abTestApptimizePrioritizeUnlocked(): String {
    val prioritizeUnlockedEpisodes = ApptimizeConfig.prioritizeUnlockedEpisodes.value() as Boolean
    return if (this.contains("?")) {
        "$this&includeunlocked=$prioritizeUnlockedEpisodes"
    } else {
        "$this?includeunlocked=$prioritizeUnlockedEpisodes"
    }
}

fun String.abTestShowHomeUnlockedEpsiodeAmount(): String {
    // Cast to Int; the default of 5 gives "row=5".
    val homeUnlockedEpsiodeAmount = ApptimizeConfig.showHomeUnlockedEpsiodeAmount.value() as Int
    return if (this.contains("?")) {
        "$this&row=$homeUnlockedEpsiodeAmount"
    } else {
        "$this?row=$homeUnlockedEpsiodeAmount"
    }
}

fun String.abTestShowAllEpisodesOnShowHomeOnDemand(): String {
    val showAll = ApptimizeConfig.showAllEpisodesOnShowHomeOnDemand.value() as Boolean
    return if (this.contains("?")) {
        "$this&includeall=$showAll"
    } else {
        "$this?includeall=$showAll"
    }
}

/**
 * Turns null, empty or whitespace-only text into "nvs" and returns anything else as it is.
 */
internal fun String?.toNvsIfBlank(): String {
    return if (this.isNullOrBlank()) {
        "nvs"
    } else {
        this
    }
}
