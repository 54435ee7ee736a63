package com.valdano.top.player.bridge

/**
 * @param id The id of the audio track.
 * @param isDefault Whether the audio track is the default one.
 * @param enabled Whether the audio track is enabled.
 * @param kind The kind of the audio track.
 * @param label The label of the audio track.
 * @param lang The language of the audio track.
 */
data class MediaAudioTrackData(
    val id: String,
    val isDefault: Boolean,
    val enabled: Boolean,
    val kind: String,
    val label: String,
    val lang: String
) {

    /**
     * Keys match the property names. mapOf keeps insertion order, so entries come out in
     * declaration order.
     */
    fun toMap() = mapOf(
        "id" to id,
        "isDefault" to isDefault,
        "enabled" to enabled,
        "kind" to kind,
        "label" to label,
        "lang" to lang
    )

}
