/*
 * Converts monitor settings between a loosely typed map and five optional typed sections, one per
 * monitor kind. Each section is handed to its own config class's fromMap and toMap, so this class
 * only routes keys.
 */
package com.valdano.top.player.config

data class MonitorsConfig(
    val concurrency: ConcurrencyMonitorConfig? = null,
    val liveAdSession: LiveAdSessionMonitorConfig? = null,
    val contentStall: ContentStallMonitorConfig? = null,
    val prune: PruneMonitorConfig? = null,
    val adStartDetection: AdStartDetectionMonitorConfig? = null
) {
    companion object {
        /**
         * Each section is read with a safe cast, so a missing key or a non-map value passes null
         * to that section's fromMap instead of throwing.
         */
        fun fromMap(data: Map<*, *>): MonitorsConfig {
            return MonitorsConfig(
                concurrency = ConcurrencyMonitorConfig.fromMap(data["concurrency"] as? Map<*, *>),
                liveAdSession = LiveAdSessionMonitorConfig.fromMap(data["liveAdSession"] as? Map<*, *>),
                contentStall = ContentStallMonitorConfig.fromMap(data["contentStall"] as? Map<*, *>),
                prune = PruneMonitorConfig.fromMap(data["prune"] as? Map<*, *>),
                adStartDetection = AdStartDetectionMonitorConfig.fromMap(data["adStartDetection"] as? Map<*, *>)
            )
        }
    }

    /**
     * Null sections are left out rather than written as null, so absent sections stay absent on a
     * round trip.
     */
    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        concurrency?.let { map["concurrency"] = it.toMap() }
        liveAdSession?.let { map["liveAdSession"] = it.toMap() }
        contentStall?.let { map["contentStall"] = it.toMap() }
        prune?.let { map["prune"] = it.toMap() }
        adStartDetection?.let { map["adStartDetection"] = it.toMap() }
        return map
    }
}
