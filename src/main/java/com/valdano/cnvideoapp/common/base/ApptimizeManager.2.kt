/*
 * String extensions that append one A/B-test query parameter each to a URL, using "?" when the
 * string has no "?" yet and "&" otherwise, with values read from ApptimizeManager variant fields.
 * They return new strings and can be chained, each call seeing the "?" added by the one before.
 * Only the episodes-only variant skips a blank value.
 */
package com.valdano.cnvideoapp.common.base

/**
 * Null, empty and whitespace-only strings all map to "nvs"; any other string is returned as is.
 */
internal fun String?.toNvsIfBlank() = if (isNullOrBlank()) "nvs" else this

/**
 * For "shows" and a value of "x" this gives "shows?type=x"; for "shows?id=1" it gives
 * "shows?id=1&type=x".
 */
fun String.abTestApptimizeEpisodesOnly(): String {
    val abTestValue = ApptimizeManager.episodeMovieVariant.value()
    var abTestResult = this
    // When the variant value is null or blank, nothing is appended and the receiver is returned
    // unchanged.
    if (!abTestValue.isNullOrBlank()) {
        abTestResult = if (abTestResult.contains("?")) {
            "$abTestResult&type=$abTestValue"
        } else {
            "$abTestResult?type=$abTestValue"
        }
    }
    return abTestResult
}

/**
 * Unlike abTestApptimizeEpisodesOnly, this appends includeunlocked without checking the value for
 * blank.
 */
fun String.abTestApptimizePrioritizeUnlocked(): String {
    val abTestValue = ApptimizeManager.prioritizeUnlockedEpisodes.value()
    var abTestResult = this

    // The separator check looks for any "?" anywhere in the string, not only a query start.
    abTestResult = if (abTestResult.contains("?")) {
        "$abTestResult&includeunlocked=$abTestValue"
    } else {
        "$abTestResult?includeunlocked=$abTestValue"
    }

    return abTestResult
}

fun String.abTestAllowOnDemandLiveStream(): String {
    val abTestValue = ApptimizeManager.allowOnDemandLiveStream.value()
    val abTestResult: String

    abTestResult = if (this.contains("?")) {
        "$this&allowstream=$abTestValue"
    } else {
        "$this?allowstream=$abTestValue"
    }

    return abTestResult
}

fun String.abTestShowAllEpisodesOnShowHomeOnDemand(): String {
    val abTestValue = ApptimizeManager.showAllEpisodesOnShowHomeOnDemand.value()
    val abTestResult: String

    abTestResult = if (this.contains("?")) {
        "$this&includeall=$abTestValue"
    } else {
        "$this?includeall=$abTestValue"
    }

    return abTestResult
}

/**
 * Adds the variant value as the row parameter, with the same separator rule as the other
 * extensions.
 */
fun String.abTestShowHomeUnlockedEpsiodeAmount(): String {
    val abTestValue = ApptimizeManager.showHomeUnlockedEpsiodeAmount.value()
    val abTestResult: String

    abTestResult = if (this.contains("?")) {
        "$this&row=$abTestValue"
    } else {
        "$this?row=$abTestValue"
    }

    return abTestResult
}

fun String.abTestComingSoonEnabled(): String {
    val abTestValue = ApptimizeManager.comingSoonEnabled.value()
    val abTestResult: String

    abTestResult = if (this.contains("?")) {
        "$this&comingsoon=$abTestValue"
    } else {
        "$this?comingsoon=$abTestValue"
    }

    return abTestResult
}

fun String.abTestTooltipEnabled(): String {
    val abTestValue = ApptimizeManager.showRemixTooltip.value()
    val abTestResult: String

    abTestResult = if (this.contains("?")) {
        "$this&tooltip=$abTestValue"
    } else {
        "$this?tooltip=$abTestValue"
    }

    return abTestResult
}

fun String.abTestIncludeBingeEnabled(): String {
    val abTestValue = ApptimizeManager.includeBingeEnabled.value()
    val abTestResult: String

    abTestResult = if (this.contains("?")) {
        "$this&includebinge=$abTestValue"
    } else {
        "$this?includebinge=$abTestValue"
    }

    return abTestResult
}

/**
 * Always appends includebinge=true, with no variant lookup, so "a?b=1" becomes
 * "a?b=1&includebinge=true".
 */
fun String.includeBingeEnabled(): String {
    val abTestResult: String

    abTestResult = if (this.contains("?")) {
        "$this&includebinge=true"
    } else {
        "$this?includebinge=true"
    }

    return abTestResult
}
