/*
 * Holds an ID3 timed-metadata payload as an id and a message, and converts it to and from a
 * string-keyed map using the same two keys in both directions.
 */
package com.valdano.top.player.mocks.support.types

import com.valdano.top.std.blockcodable.BlockCodable

data class MockTimedMetadataID3MessageContents(
    val id: String,
    val message: String
) : BlockCodable, IMockTimedMetadataMessageContents {
    companion object {
        fun fromMap(map: Map<String, Any>): MockTimedMetadataID3MessageContents {
            // A missing or non-string entry becomes an empty string instead of failing.
            val id = map["id"] as? String ?: ""
            val message = map["message"] as? String ?: ""
            return MockTimedMetadataID3MessageContents(id, message)
        }
    }

    override fun toMap(): Map<String, Any> {
        return mapOf(
            "id" to id,
            "message" to message
        )
    }
}
