package com.bitmovin.player.api.offline

/** The remaining time of an offline DRM licence, in seconds: the licence itself and its playback window. */
data class DrmLicenseInformation(val licenseDuration: Long, val playbackDuration: Long)
