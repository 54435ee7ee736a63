package com.bitmovin.player.core.control

/** The player's sources by id and the one now playing (StoreSourceProvider). */
internal interface SourceProvider {
    fun findActiveSource(): SourceItem?

    /** The active source; throws IllegalStateException when there is none. */
    fun requireActiveSource(): SourceItem

    /** Throws NoSuchElementException when no source has [id]. */
    fun getSourceById(id: String): SourceItem

    fun findSourceById(id: String): SourceItem?

    fun getSources(): List<SourceItem>
}
