package com.bitmovin.player.api.event.data

/** What a sent impression reported (written from core/impression/ImpressionReporter and ImpressionSerializer). */
data class ImpressionData(val version: String, val domain: String, val key: String, val platform: String)
