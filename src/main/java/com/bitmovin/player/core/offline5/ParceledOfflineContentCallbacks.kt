/*
 * Wraps the parcel bytes of OfflineContentCallbacks so they can sit as a single field in the
 * serializable surrogate.
 */
package com.bitmovin.player.core.offline5

import com.bitmovin.player.util.ParcelUtil
import kotlin.jvm.JvmInline
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.offline.persistence.ParceledOfflineContentCallbacks")
@JvmInline
internal value class ParceledOfflineContentCallbacks private constructor(
    val data: ByteArray,
) {
    /**
     * The primary constructor is private, so this is the only public way in, and callers get the
     * bytes from ParcelUtil.marshall.
     */
    constructor(offlineContentCallbacks: OfflineContentCallbacks) : this(
        ParcelUtil.marshall(offlineContentCallbacks),
    )
}

/** The callbacks as parcel bytes, for the JSON surrogate. */
internal fun OfflineContentCallbacks.marshall(): ParceledOfflineContentCallbacks = ParceledOfflineContentCallbacks(this)
