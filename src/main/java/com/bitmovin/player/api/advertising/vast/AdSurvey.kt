package com.bitmovin.player.api.advertising.vast

/** A survey attached to an ad (VAST Survey): its URI and MIME type. */
data class AdSurvey(val uri: String?, val type: String?)
