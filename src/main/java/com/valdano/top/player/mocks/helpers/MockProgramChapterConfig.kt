package com.valdano.top.player.mocks.helpers

/**
 * Program Helpers
 * These are used as configuration parameters for program creation
 */
data class MockProgramChapterConfig(
    val startOffset: Number? = null,
    val duration: Number,
    val processTime: Any? = null, // number | object
    val data: Map<String, Any>? = null,
)
