package com.valdano.top.player.bridge

/**
 * Object that encapsulates the information supplied with <code>GlobalEvent#MUTE_CHANGED</code>
 *
 * This data class helps to provide the library-user information about the muted state within
 * the Top media library.
 *
 * @param muted A Boolean value representing whether or not the media is muted
 *
 * @constructor Creates a mute changed data object
 */
data class MuteChangedData(val muted: Boolean) {

    /**
     * Turns the mute changed convenience data object into a <code>Map<String, Any?></code> object
     */
    fun toMap(): Map<String, Any?> = mapOf("muted" to muted)
}
