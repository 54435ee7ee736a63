package com.valdano.top.player.mocks.helpers

/**
 * startTime is a Double, or a String when any input timing was a relative specifier.
 */
data class MockChapterConfig(
    val startTime: Any, // number | object
    val processTime: Any? = null, // number | object
    val metadata: Map<String, Any>? = null,
)
