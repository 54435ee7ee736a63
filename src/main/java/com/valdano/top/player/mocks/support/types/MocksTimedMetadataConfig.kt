package com.valdano.top.player.mocks.support.types

/** The timed metadata mocks of a play config (MocksConfig.timedMetadata): the mock messages as the config carries them. */
data class MocksTimedMetadataConfig(
    val messages: List<Map<*, *>> = listOf()
) {
    fun toMap(): Map<String, Any> = mapOf("messages" to messages)

    companion object {
        fun fromMap(data: Map<*, *>): MocksTimedMetadataConfig =
            MocksTimedMetadataConfig((data["messages"] as? List<*>)?.filterIsInstance<Map<*, *>>() ?: listOf())
    }
}
