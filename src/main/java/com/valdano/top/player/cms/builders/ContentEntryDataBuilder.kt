package com.valdano.top.player.cms.builders

import com.valdano.top.player.cms.ContentEntryCaptionSource
import com.valdano.top.player.cms.ContentEntryCaptionSourceWithoutTracks
import com.valdano.top.player.cms.ContentEntryCaptionTrack
import com.valdano.top.player.cms.ContentEntryData
import com.valdano.top.player.cms.ContentEntryFileData
import com.valdano.top.player.cms.ContentEntrySegmentData
import com.valdano.top.player.common.PlaylistItem
import com.valdano.top.std.logger.TOPLog

/**
 * Builds a [ContentEntryData] object.
 */
data class ContentEntryDataBuilder(
    var data: ContentEntryData = ContentEntryData(),
    var playlistProtection: String? = null
) {
    private val logger = TOPLog.getLogger("ContentEntryBuilder")

    companion object {
        /**
         * Shared by every builder in the process, so generated ids stay distinct across entries:
         * the first is "entry-0", then "entry-1".
         */
        var _entryId = 0

        fun create() =
            ContentEntryDataBuilder()

        /**
         * Post-increment: the current counter value goes into the id and the counter then
         * advances.
         */
        fun createEntryId() =
            "entry-${_entryId++}"

        fun fromPlaylistItem(item: PlaylistItem): ContentEntryDataBuilder {
            val builder = ContentEntryDataBuilder()
            // The builder holds the item's own entry object, not a copy, so later setters such as
            // withId change the item's entry too.
            builder.withContentEntryData(item.entry)
            return builder
        }
    }

    /**
     * Sources match on type, format and platform only; tracks are ignored. The first match wins,
     * and null means no such source yet.
     */
    private fun getExistingCaptionSource(local: ContentEntryCaptionSource): ContentEntryCaptionSource? {
        this.data.captions.sources.forEach { captionSource ->
            if (captionSource.type == local.type && captionSource.format == local.format && captionSource.platform == local.platform) {
                return captionSource
            }
        }
        return null
    }

    /**
     * Groups tracks by kind. For example, two WebVTT calls yield one "external"/"webvtt" source
     * with two tracks, not two sources.
     */
    private fun handleAddingCaptionTrackToSource(local: ContentEntryCaptionSource, language: String, label: String, url: String) {
        val existingSource = getExistingCaptionSource(local)
        val captionTrack = ContentEntryCaptionTrack(
            language,
            "",
            label,
            url
        )
        if (existingSource != null) {
            // Appends in place to the stored source's track list, so no reassignment of the
            // sources list is needed here.
            existingSource.tracks.add(captionTrack)
        } else {
            // The callers pass a fresh mutableListOf() for tracks, so this add always succeeds and
            // the new source starts with exactly one track.
            local.tracks.add(captionTrack)
            this.addCaptionSource(local)
        }
    }

    /**
     * Adds an embedded caption track
     * @param source Incomplete source without tracks info
     * @param track Caption track
     */
    fun addCaptionTrackEmbedded(source: ContentEntryCaptionSourceWithoutTracks, track: ContentEntryCaptionTrack): ContentEntryDataBuilder? {
        // TODO: implement
        return this
    }

    /**
     * Adds an external caption source
     * @param value Caption source
     */
    fun addCaptionSource(value: ContentEntryCaptionSource): ContentEntryDataBuilder {
        // Copies before adding, so the list the entry held before is left unchanged.
        val sources = this.data.captions.sources.toMutableList()
        sources.add(value)
        this.data.captions.sources = sources
        return this
    }

    /**
     * Adds an external WebVTT Track
     * @param url WebVTT url
     * @param language Track language
     * @param label Track label
     */
    fun addExternalWebVTTTrack(url: String, language: String = "en", label: String = ""): ContentEntryDataBuilder {
        // Platform is null, so this only merges with other external WebVTT sources whose platform
        // is also null.
        this.handleAddingCaptionTrackToSource(ContentEntryCaptionSource("external", "webvtt", null, mutableListOf()), language, label, url)
        return this
    }

    /**
     * Adds an SRT Track
     * @param url SRT url
     * @param language Track language
     * @param label Track label
     */
    fun addExternalSRTTrack(url: String, language: String = "en", label: String = ""): ContentEntryDataBuilder {
        this.handleAddingCaptionTrackToSource(ContentEntryCaptionSource("external", "srt", null, mutableListOf()), language, label, url)
        return this
    }

    /**
     * Adds an TTML Track
     * @param url TTML url
     * @param language Track language
     * @param label Track label
     */
    fun addExternalTTMLTrack(url: String, language: String = "en", label: String = ""): ContentEntryDataBuilder {
        this.handleAddingCaptionTrackToSource(ContentEntryCaptionSource("external", "ttml", null, mutableListOf()), language, label, url)
        return this
    }

    /**
     * Adds content file
     * @param value [ContentEntryFileData]
     */
    fun addFile(value: ContentEntryFileData): ContentEntryDataBuilder {
        val files = this.data.files.toMutableList()
        files.add(value)
        this.data.files = files.toList()
        return this
    }

    /**
     * Adds a segment.
     * @param value [ContentEntrySegmentData]
     */
    fun addSegment(value: ContentEntrySegmentData): ContentEntryDataBuilder {
        val segments = this.data.segments.toMutableList()
        segments.add(value)
        this.data.segments = segments
        return this
    }

    /**
     * Adds entitlement validation url
     * @param uri Entitlement url
     * @param value if entitlement is required
     */
    fun addValidator(uri: String, value: Boolean): ContentEntryDataBuilder {
        // put overwrites an existing entry for the same uri, so the last call wins.
        val validators = this.data.validators.toMutableMap()
        validators.put(uri, value)
        this.data.validators = validators
        return this
    }

    /**
     * Builds the data
     */
    fun build(): ContentEntryData {
        // Only an empty id is replaced, so an id from withId or withContentEntryData is kept. The
        // shared counter advances only here.
        if (this.data.id == "") {
            this.data.id = createEntryId()
        }
        // Applied at build time, so requiresCDNAuth may be called before or after addFile.
        if (this.playlistProtection != null) {
            val files = this.data.files.toMutableList()
            val data = this.data
            data.files = files.map {
                // A file's own playlistProtection takes precedence. With "x" set here, files
                // [null, "y"] become ["x", "y"].
                if (it.playlistProtection == null) {
                    it.copy(playlistProtection = this.playlistProtection)
                } else {
                    it
                }
            }.toList()
        }
        // Returns the builder's own object, so further builder calls keep changing the returned
        // data.
        return this.data
    }

    /**
     * Indicates whether the entry is a live stream or not.
     * @param value true if the entry is a live stream, false otherwise
     */
    fun isLive(value: Boolean): ContentEntryDataBuilder {
        this.data.isLive = value
        return this
    }

    /**
     * Application provided HLS manifest services may require INIT auth. To route INIT auth, the
     * INIT auth should be provided as an argument when the ContentEntryFileData object is created.
     *
     * If the application requires INIT auth on a followup attempt to retrieve an HLS manifest
     * then the CDN auth string `requiresCDNAuth()` can be provided as a key for adding the CDN
     * auth string to the file.
     *
     * The full functionality of providing the CDN auth when requesting an HLS manifest is available
     * if the optional CDN auth functionality is provided.
     */
    fun requiresCDNAuth(value: String): ContentEntryDataBuilder {
        // Only stored here; build copies it into the files.
        this.playlistProtection = value
        return this
    }

    /**
     * Overrides the [ContentEntryData] object.
     * @param value [ContentEntryData]
     */
    fun withContentEntryData(value: ContentEntryData): ContentEntryDataBuilder {
        // Replaces everything added so far, so call this before addFile, addSegment or caption
        // methods. Later calls mutate the passed object.
        this.data = value
        return this
    }

    /**
     * Sets the entry id.
     * @param value entry id
     */
    fun withId(value: String): ContentEntryDataBuilder {
        this.data.id = value
        return this
    }

    /**
     * Sets the metadata.
     * @param value a map of key-value pairs. must have the same type
     */
    fun withMetadata(value: Map<String, Any?>): ContentEntryDataBuilder {
        this.data.metadata = value
        return this
    }

    /**
     * Sets a URI for metadata to be fetched by the core player.
     * @param value a valid HTTP GET endpoint that results in a JSON document
     */
    fun withRemoteMetadata(value: String): ContentEntryDataBuilder {
        logger.info("ContentEntryBuilder::withRemoteMetadata - Not implemented")
        return this
    }

    /**
     * Sets the total runtime for the entry.
     * @param value Total runtime.
     */
    fun withTrt(value: Double): ContentEntryDataBuilder {
        this.data.trt = value
        return this
    }
}
