/*
 * Holds nullable success and failure payloads, each serialized through a contextual serializer.
 */
package com.valdano.nexus

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class ServiceResponseMessage<T>(
    @Contextual val successData: T?,
    @Contextual val failureData: Any?,
)
