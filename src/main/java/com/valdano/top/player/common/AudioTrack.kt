/*
 * Carries an audio track's id, label and language to and from bridge maps.
 */
package com.valdano.top.player.common

/** An audio track of the stream. */
data class AudioTrack(val id: String, val label: String?, val language: String?) {
    fun toMap(): Map<String, Any?> = mapOf("id" to id, "label" to label, "language" to language)

    companion object {
        // An id of any type becomes its string form, and a missing id becomes empty.
        fun fromMap(data: Map<*, *>): AudioTrack =
            AudioTrack(data["id"]?.toString() ?: "", data["label"] as? String, data["language"] as? String)
    }
}
