package com.valdano.top.auth.model

import com.valdano.top.auth.bridge.BridgeSerializable

/**
 * A request for a provider logo URL of a given context, colour and size.
 */
data class ProviderImageRequest(
    val id: String,
    val context: ProviderImageContext,
    val color: ProviderImageColor,
    val width: Int,
    val height: Int,
) : BridgeSerializable {
    override fun serialized(): Map<String, Any?> = mapOf(
        "id" to id,
        "context" to context.value,
        "color" to color.value,
        "width" to width,
        "height" to height,
    )
}
