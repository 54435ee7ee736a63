/*
 * Decodes and encodes a timed-metadata message held in a string-keyed map. The metadataType string
 * selects which contents class parses the nested metadata map, and toMap writes the same three
 * keys back. Contents are built only for the SCTE and ID3 types; every other type leaves metadata
 * null.
 */
package com.valdano.top.player.mocks.support.types

import com.valdano.top.player.mocks.MockDefaultMessageData
import com.valdano.top.player.videoEngine.VideoEngineMetadataType
import com.valdano.top.std.blockcodable.BlockCodable

data class MockTimedMetadataMessageData<M : IMockTimedMetadataMessageContents?>(
    val metadataType: VideoEngineMetadataType,
    val metadata: M?,
    val startTime: Any
) : MockDefaultMessageData, BlockCodable, IMockTimedMetadataMessageData {
    companion object {
        fun <M : IMockTimedMetadataMessageContents?> fromMap(map: Map<String, Any>): MockTimedMetadataMessageData<M> {
            val metadataTypeVal = map["metadataType"] as? String
            // A missing type string, or one that findByValue does not match, falls back to
            // UNKNOWN, which then takes the null branch below.
            val metadataType = VideoEngineMetadataType.findByValue(metadataTypeVal ?: "") ?: VideoEngineMetadataType.UNKNOWN

            val metadataVal = map["metadata"] as? Map<String, Any>
            val metadata: IMockTimedMetadataMessageContents? = when(metadataType) {
                // A missing nested map is parsed as empty, so the contents still exist with their
                // default field values.
                VideoEngineMetadataType.SCTE -> MockTimedMetadataSCTEMessageContents.fromMap(metadataVal ?: mapOf())
                VideoEngineMetadataType.ID3 -> MockTimedMetadataID3MessageContents.fromMap(metadataVal ?: mapOf())
                else -> null
            }

            // startTime keeps whatever value the map holds, of any type; it becomes -1.0 only when
            // the key is absent.
            val startTime = map["startTime"] ?: -1.0


            // M is erased at runtime, so this cast only checks against the contents interface
            // bound; the caller's choice of M is not verified here.
            @Suppress("UNCHECKED_CAST")
            return MockTimedMetadataMessageData(
                metadataType,
                metadata as? M,
                startTime
            )
        }
    }

    /**
     * metadata can be null, so the returned map may hold a null value, which is why its values are
     * typed Any?.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf(
            "metadataType" to metadataType.value,
            "metadata" to metadata?.toMap(),
            "startTime" to startTime
        )
    }
}
