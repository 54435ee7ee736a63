/*
 * Pairs a contextually serialized request payload with its callback identifier string.
 */
package com.valdano.nexus

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class ServiceRequestMessage<T>(
    @Contextual val data: T,
    val callbackId: String,
)
