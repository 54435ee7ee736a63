package com.bitmovin.player.integration.tub.reporting.categories

/** Extra values a network condition carries (NetworkConditionMonitor builds them as a map). */
typealias Metadata = Map<String, Any?>
