/*
 * Wraps the timed metadata mock settings and nests their map form under the timedMetadata key in
 * both directions.
 */
package com.valdano.top.player.config

import com.valdano.top.player.mocks.support.types.MocksTimedMetadataConfig
import com.valdano.top.std.blockcodable.BlockCodable

data class MocksConfig(
    val timedMetadata: MocksTimedMetadataConfig
) : BlockCodable {
    fun toMap(): Map<String, Any> {
        return mapOf("timedMetadata" to timedMetadata.toMap())
    }

    companion object {
        fun fromMap(data: Map<*, *>): MocksConfig {
            // A missing or non-map entry falls back to an empty map, so
            // MocksTimedMetadataConfig.fromMap always receives a map.
            val timedMetadata = (data["timedMetadata"] as? Map<*, *>) ?: emptyMap<String, Any>()
            return MocksConfig(MocksTimedMetadataConfig.fromMap(timedMetadata))
        }
    }
}
