/*
 * Lists the two content identifier kinds with their camel-case string codes; getValue returns null
 * for any other or null string.
 */
package com.valdano.top.auth.model

import java.io.Serializable

enum class ContentType(val value: String) : Serializable {
    STREAM_URL("streamUrl"),
    MEDIA_ID("mediaId"),
    ;

    companion object {
        fun getValue(value: String?): ContentType? {
            return when (value) {
                STREAM_URL.value -> STREAM_URL
                MEDIA_ID.value    -> MEDIA_ID
                else              -> null
            }
        }
    }
}
