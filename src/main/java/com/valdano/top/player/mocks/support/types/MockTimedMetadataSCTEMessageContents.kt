/*
 * Holds an SCTE timed-metadata payload, a splice type number plus a map of descriptor maps, and
 * converts it to and from a string-keyed map with the same two keys.
 */
package com.valdano.top.player.mocks.support.types

import com.valdano.top.std.blockcodable.BlockCodable

data class MockTimedMetadataSCTEMessageContents(
    val spliceType: Int,
    val descriptors: Map<String, Map<String, Any>>
) : BlockCodable, IMockTimedMetadataMessageContents {
    companion object {
        fun fromMap(map: Map<String, Any>): MockTimedMetadataSCTEMessageContents {
            // The safe cast accepts only Int, so a missing value or one stored as Long or Double
            // becomes -1.
            val spliceType = map["spliceType"] as? Int ?: -1
            // Only the outer value being a Map is checked at runtime; a missing entry gives an
            // empty map.
            val descriptors = map["descriptors"] as? Map<String, Map<String, Any>> ?: mapOf()

            return MockTimedMetadataSCTEMessageContents(spliceType, descriptors)
        }
    }

    override fun toMap(): Map<String, Any> {
        return mapOf(
            "spliceType" to spliceType,
            "descriptors" to descriptors
        )
    }
}
