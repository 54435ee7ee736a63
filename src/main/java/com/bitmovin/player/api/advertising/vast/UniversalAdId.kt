package com.bitmovin.player.api.advertising.vast

/** The id of an ad's creative in a registry (VAST UniversalAdId). */
data class UniversalAdId(val idRegistry: String?, val value: String?)
