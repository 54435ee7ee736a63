/*
 * Holds provider data; isPrimary, primaryOrder, cobrandImage and clickthroughUrl default to false,
 * 0, null and null.
 */
package com.valdano.cnvideoapp.domain.entities.auth

data class Provider(
    val mvpdUrl: String,
    val mvpdId: String,
    val displayName: String,
    val isPrimary: Boolean = false,
    val primaryOrder: Int = 0,
    val cobrandImage: String? = null,
    val clickthroughUrl: String? = null
) {

}
