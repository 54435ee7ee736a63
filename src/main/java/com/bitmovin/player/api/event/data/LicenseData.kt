package com.bitmovin.player.api.event.data

/** The analytics part of a validated license. */
data class AnalyticsLicenseData(val token: String?)

/** What a license validation returned. */
data class LicenseData(val analytics: AnalyticsLicenseData)
