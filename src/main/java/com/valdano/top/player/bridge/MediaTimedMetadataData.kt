package com.valdano.top.player.bridge

import com.valdano.top.player.videoEngine.VideoEngineMetadataSourceType
import com.valdano.top.player.videoEngine.VideoEngineMetadataType

/**
 * Data class that convenience encapsulates the relevant metadata that is used
 * to inform the user of ID3 or EMSG metadata that may be referenced over the
 * lifespan of the current piece of content being played by the {@link TopPlayer}.
 *
 * Alone, the Timed Metadata does not reflect much of the meaning its tags represent,
 * but is valuable to communicate with server-side content driven undertakings.
 *
 * @see VideoEngineMetadataSourceType
 * @see VideoEngineMetadataType
 *
 * @param timeReceived The time in seconds that the metadata was reported by the internal engine
 *        object within {@link TopPlayer}.
 *
 * @param start Time, in seconds, representing the start of the timed metadata
 *
 * @param end Time, in seconds, representing the end of the timed metadata
 *
 * @param source The reporter of the metadata. This will help give the library user an understanding of
 *        the source in which the metadata should be associated with if any assumptions are made.
 *        See doc comment for VideoEngineMetadataSourcetype for more details
 *
 * @param metadataType Similar to that of the source parameter but slightly more meaningful.
 *        This parameter can optionally be nil in the event the Underlying {@link VideoEngine} produces a
 *        metadatum instance that the originator of the library is unaware.
 *
 * @param metadata The KeyValue object representation of the metadata.
 *
 * @see VideoEngine
 * @see VideoEngineMetadataSourceType
 * @see VideoEngineMetadataType
 *
 */
data class MediaTimedMetadataData(

    /**
     * The time, in seconds, that the metadata was received by the internal
     * {@link VideoEngine} received the ID3 or EMSG metadata. This parameter is
     * useful to give the Call-site library user an indication as to the position of
     * the media playback (as seen by the {@link TopPlayer}) wherein metadata was received.
     */
    val timeReceived: Double?,

    /**
     * Time, in seconds, representing the start of the timed metadata
     */
    val start: Double?,
    /**
     * Time, in seconds, representing the end of the timed metadata
     */
    val end: Double?,
    /**
     * The reporter of the metadata. This will help give the library user an understanding of
     * the source in which the metadata should be associated with if any assumptions are made.
     * See doc comment for VideoEngineMetadataSourcetype for more details
     */
    val source: VideoEngineMetadataSourceType?,
    /**
     * Similar to that of the source parameter but slightly more meaningful.
     * This parameter can optionally be nil in the event the Underlying {@link VideoEngine} produces a
     * metadatum instance that the originator of the library is unaware.
     */
    val metadataType: VideoEngineMetadataType?,
    /**
     * The KeyValue object representation of the metadata.
     */
    val metadata: Map<String, Any?>
) {

    /**
     * Turns the MediaTimedMetadata convenience data object into a <code>Map<String, Any?></code> object
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "timeReceived" to timeReceived.guardInfinity(),
        "start" to start.guardInfinity(),
        "end" to end.guardInfinity(),
        "source" to source?.value,
        "metadataType" to metadataType?.value,
        "metadata" to metadata
    )
}
