/*
 * Converts one content entry between a typed Kotlin object and a string-keyed map, with the keys
 * taken from ContentEntryDataKey. toMap builds the map and turns captions, segments and files into
 * maps through their own toMap. fromMap reverses this through their fromMap calls, and uses
 * defaults where optional parts are missing.
 */
package com.valdano.top.player.cms

import com.valdano.top.player.bridge.unwrapDouble

data class ContentEntryData(
    var id: String = "",
    var metadata: Map<*, *> = mapOf<Any, Any>(),
    var isLive: Boolean = false,
    var trt: Double? = null,
    var captions: ContentEntryCaptions = ContentEntryCaptions(),
    var validators: Map<*, Boolean> = mapOf<Any, Boolean>(),
    var segments: List<ContentEntrySegmentData> = listOf(),
    var files: List<ContentEntryFileData> = listOf()
) {

    /**
     * Each value is the exact map key that both toMap and fromMap use, so renaming one changes the
     * map format on both sides.
     */
    enum class ContentEntryDataKey(val value: String) {
        ID("id"),
        METADATA("metadata"),
        IS_LIVE("isLive"),
        TRT("trt"),
        CAPTIONS("captions"),
        VALIDATORS("validators"),
        SEGMENTS("segments"),
        FILES("files"),
    }

    fun toMap(): Map<String, Any?> {
        val data = mutableMapOf<String, Any?>(
            ContentEntryDataKey.ID.value to this.id,
            ContentEntryDataKey.METADATA.value to this.metadata,
            ContentEntryDataKey.IS_LIVE.value to this.isLive,
            ContentEntryDataKey.CAPTIONS.value to this.captions.toMap(),
            ContentEntryDataKey.VALIDATORS.value to this.validators,
            ContentEntryDataKey.SEGMENTS.value to this.segments.map { segment -> segment.toMap() },
            ContentEntryDataKey.FILES.value to this.files.map { file -> file.toMap() },
        )
        // A null trt is left out of the map rather than stored as a null value, so entries without
        // it have no trt key.
        if (this.trt != null) {
            data[ContentEntryDataKey.TRT.value] = this.trt
        }
        return data
    }

    companion object {
        /**
         * id, metadata and isLive use hard casts, so a missing key or a value of another type
         * throws. Captions, validators, segments and files fall back to empty defaults instead.
         */
        fun fromMap(data: Map<*, *>): ContentEntryData {

            val id = data[ContentEntryDataKey.ID.value] as String
            val metadata: Map<*, *> =
                data[ContentEntryDataKey.METADATA.value] as Map<*, *>
            val isLive = data[ContentEntryDataKey.IS_LIVE.value] as Boolean
            val trt = unwrapDouble(data[ContentEntryDataKey.TRT.value])
            val captions = (data[ContentEntryDataKey.CAPTIONS.value] as? Map<*, *>)?.let {
                ContentEntryCaptions.fromMap(it)
            } ?: ContentEntryCaptions()
            val validators =
                data[ContentEntryDataKey.VALIDATORS.value] as? Map<*, Boolean> ?: mapOf<Any, Boolean>()
            // Segments and files are read only when the value is an ArrayList; any other list type
            // gives an empty list. Every element must be a map, or its cast throws.
            val segments =
                (data[ContentEntryDataKey.SEGMENTS.value] as? ArrayList<*>)?.map { segment ->
                    ContentEntrySegmentData.fromMap(
                        segment as Map<*, *>
                    )
                } ?: listOf()
            val files =
                (data[ContentEntryDataKey.FILES.value] as? ArrayList<*>)?.map { file ->
                    ContentEntryFileData.fromMap(file as Map<*, *>)
                } ?: listOf()

            return ContentEntryData(
                id = id,
                metadata = metadata,
                isLive = isLive,
                trt = trt,
                captions = captions,
                validators = validators,
                segments = segments,
                files = files
            )
        }
    }
}
